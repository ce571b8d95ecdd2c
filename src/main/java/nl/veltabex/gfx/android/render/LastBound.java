/*
 * Holds the shader, mesh and texture that renderNode last bound, so it can skip redundant rebinds.
 * reset() forgets all three.
 */
package nl.veltabex.gfx.android.render;

class LastBound
{
  public ShaderProgram lastShader;
  public Mesh lastBatch;
  public Texture lastAppearance;

  final Renderer renderer;

  LastBound(final Renderer renderer)
  {
    this.renderer = renderer;
  }


  public void reset()
  {
    lastShader = null;
    lastBatch = null; lastAppearance = null;
  }
}
