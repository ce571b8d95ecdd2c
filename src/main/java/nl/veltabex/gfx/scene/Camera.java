package nl.veltabex.gfx.scene;

import nl.veltabex.math.Vector3;

/**
 * View into the scene, with angles, a projection size and a view mode.
 */
public interface Camera {

    void setAngles(float v, float v1);

    void setProjection(int size);

    Vector3 getPosition();

    void setViewMode(int viewMode);

    int getViewMode();
}
