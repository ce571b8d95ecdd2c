package nl.veltabex.gfx.scene;

/**
 * Extent of an object along its three axes.
 */
public interface Dimensions {
    float getWidth();

    float getHeight();

    float getDepth();
}
