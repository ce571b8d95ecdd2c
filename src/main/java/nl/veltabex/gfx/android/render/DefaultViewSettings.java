/*
 * Supplies a fixed default camera for the renderer. The eye sits at (5000, 5000, 10) and looks 100
 * units along +y at the same height, with +z as up. It supplies no projection of its own.
 */
package nl.veltabex.gfx.android.render;

import nl.veltabex.gfx.scene.Projection;
import nl.veltabex.gfx.scene.SpatialInfo;
import nl.veltabex.math.Vector3;

class DefaultViewSettings implements SpatialInfo
{
  final Renderer renderer;
  Vector3 eyePosition, targetPosition, upVector;

  DefaultViewSettings(final Renderer renderer)
  {
    this.renderer = renderer;
    eyePosition = new Vector3( 5000f, 5000f, 10f );
    targetPosition = new Vector3( 5000f, 5100f, 10f );
    upVector = new Vector3( 0f, 0f, 1f );
  }

  @Override
  public Vector3 getTarget()
  {
    return targetPosition;
  }

  @Override
  public Vector3 getUp()
  {
    return upVector;
  }

  @Override
  public Vector3 getEye()
  {
    return eyePosition;
  }

  @Override
  public Projection getProjection()
  {
    // Returning null makes Renderer.updateMatrices fall back to its ProjectionSettings defaults.
    return null;
  }
}
