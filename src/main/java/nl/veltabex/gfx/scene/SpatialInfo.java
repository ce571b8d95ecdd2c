package nl.veltabex.gfx.scene;

import nl.veltabex.math.Vector3;

/**
 * A view: eye position, target point, up vector and projection.
 */
public interface SpatialInfo {

    Vector3 getUp();

    Vector3 getEye();

    Projection getProjection();

    Vector3 getTarget();
}
