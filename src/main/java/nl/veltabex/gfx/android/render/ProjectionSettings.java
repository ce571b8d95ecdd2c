package nl.veltabex.gfx.android.render;

import nl.veltabex.gfx.scene.Dimensions;

class ProjectionSettings implements Dimensions
{
  final Renderer renderer;

  ProjectionSettings(final Renderer renderer)
  {
    this.renderer = renderer;
  }



  @Override
  public float getWidth()
  {
    // Near clip distance, which also scales the frustum in updateProjection.
    return 2f;
  }

  @Override
  public float getHeight() {
    // Vertical field of view in degrees.
    return 60f;
  }

  @Override
  public float getDepth() {
    // Far clip distance.
    return 1500f;
  }
}
