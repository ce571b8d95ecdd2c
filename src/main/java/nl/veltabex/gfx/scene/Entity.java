package nl.veltabex.gfx.scene;

import nl.veltabex.core.color.Color2;
import nl.veltabex.math.Vector3;

/**
 * Scene object with a position, scale, visibility and opacity.
 */
public interface Entity {

    Color2 getColor();

    void setOpacity(float opacity);

    float getOpacity();

    Vector3 getPosition();

    Vector3 getScale();

    boolean isVisible();
}
