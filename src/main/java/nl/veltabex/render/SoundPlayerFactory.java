package nl.veltabex.render;

/**
 * Supplies a SoundPlayer that plays up to the given number of streams at once.
 */
public interface SoundPlayerFactory {
    /**
     * maxStreams caps how many streams the returned player plays at once.
     */
    SoundPlayer create(int maxStreams);
}
