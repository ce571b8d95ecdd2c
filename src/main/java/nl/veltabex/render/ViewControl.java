package nl.veltabex.render;

/**
 * Per-view settings for zoom, tilt and two boolean flags.
 */
public interface ViewControl {
    void setZoom(float zoom);
    void setFlags(boolean x, boolean doSmooth);

    void setTilt(float tiltX);
}
