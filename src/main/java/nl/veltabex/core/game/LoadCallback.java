package nl.veltabex.core.game;

/**
 * Told of each loaded node; loading stops when it is cancelled.
 */
public interface LoadCallback
{
    void advance();

    /**
     * Checked before each queued model loads; true stops the loading loop.
     */
    boolean isCancelled();
}
