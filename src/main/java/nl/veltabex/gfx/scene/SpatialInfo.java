package nl.veltabex.gfx.scene;

import nl.veltabex.math.Vector3;

/**
 * Placement of an object: position, rotation, scale and bounds.
 */
public interface SpatialInfo {

    Vector3 getRotation();

    Vector3 getScale();

    Projection getProjection();

    Vector3 getPosition();
}
