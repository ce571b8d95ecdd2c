package nl.veltabex.gfx.scene;

import nl.veltabex.math.Vector3;

/**
 * Billboard sprite in the scene, with a size, an animation frame and a render layer.
 */
public interface Sprite {

    /**
     * Both dimensions are set in one call; there are no separate setters.
     */
    void setSize(float width, float height);

    void setFrame(int frame);

    Vector3 getPosition();

    void setLayer(int layer);

    int getLayer();
}
