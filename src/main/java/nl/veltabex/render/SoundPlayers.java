package nl.veltabex.render;

/**
 * Static access point for SoundPlayers; provider must be set before create is called.
 */
public class SoundPlayers {

    /**
     * This field is public and mutable, so the last value assigned decides what every later create
     * returns.
     */
    public static SoundPlayerFactory provider;

    public static SoundPlayer create(int maxStreams) {
        return provider.create(maxStreams);
    }
}
