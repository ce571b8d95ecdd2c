package nl.veltabex.render;

/**
 * Per-sound settings for playback rate, volume and two flags (distance fade, doppler).
 */
public interface SoundControl {
    void setRate(float rate);
    /**
     * Both flags are set in one call, so changing one means passing the other's value again.
     */
    void setFlags(boolean distanceFade, boolean useDoppler);

    void setVolume(float volume);
}
