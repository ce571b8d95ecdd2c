package nl.veltabex.gfx.scene;

/**
 * Perspective projection: near clip distance, vertical field of view in degrees, far clip distance.
 */
public interface Projection {
    float getNear();

    /**
     * Degrees, not radians, so convert before using trigonometric functions.
     */
    float getFieldOfView();

    float getFar();
}
