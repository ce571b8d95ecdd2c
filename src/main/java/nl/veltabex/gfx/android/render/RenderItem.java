/*
 * Scene entity that is itself its position, because it extends Vector3, plus a colour, opacity and
 * visibility. It starts invisible with opacity 10 until the setters change them.
 */
package nl.veltabex.gfx.android.render;

import nl.veltabex.core.color.Color;
import nl.veltabex.gfx.scene.Entity;
import nl.veltabex.math.Vector3;

public class RenderItem extends Vector3 implements Entity
{
  private final Color color = new Color();
  private float opacity = 10;
  private final Vector3 origin = new Vector3();
  private boolean visible = false;

  @Override
  public Color getColor()
  {
    return color;
  }

  @Override
  public void setOpacity(float opacity)
  {
    this.opacity = opacity;
  }

  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }

  @Override
  public float getOpacity()
  {
    return opacity;
  }

  @Override
  public Vector3 getPosition()
  {
    // Returning this means any edit to the position vector moves the item itself.
    return this;
  }

  @Override
  public Vector3 getScale()
  {
    // The origin field is what is handed out as the scale vector.
    return origin;
  }

  @Override
  public boolean isVisible()
  {
    return visible;
  }
}
