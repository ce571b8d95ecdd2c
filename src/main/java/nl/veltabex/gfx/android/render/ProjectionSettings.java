/*
 * Provides fixed perspective defaults for views that supply no projection: near plane 2, far plane
 * 1500 and a 60 degree field of view.
 */
package nl.veltabex.gfx.android.render;

import nl.veltabex.gfx.scene.Projection;

class ProjectionSettings implements Projection
{
  final Renderer renderer;

  ProjectionSettings(final Renderer renderer)
  {
    this.renderer = renderer;
  }



  @Override
  public float getNear()
  {
    return 2f;
  }

  @Override
  public float getFieldOfView() {
    // Degrees: updateProjection converts this to radians by multiplying by 0.0174532925.
    return 60f;
  }

  @Override
  public float getFar() {
    return 1500f;
  }
}
