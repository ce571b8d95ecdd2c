package nl.veltabex.render;

/**
 * Plays short sounds; play returns an int stream id used by stop, setRate and setVolume, and load
 * returns the sound id that play takes.
 */
public interface SoundPlayer {
    /**
     * Volume is given per channel. setVolume takes the same left and right pair for a playing
     * stream.
     */
    int play(int sound, float leftVolume, float rightVolume, int priority, int loop, float rate);

    int load(int resId, int priority);

    void release();

    void stop(int stream);

    void setRate(int stream, float rate);

    void setVolume(int stream, float leftVolume, float rightVolume);
}
