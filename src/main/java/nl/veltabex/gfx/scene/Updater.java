/*
 * Sprite updater passed to SceneManager.createSprite, and hasElapsed takes a time span in
 * milliseconds.
 */
package nl.veltabex.gfx.scene;

public interface Updater {
    void update();

    void attachSprite(Sprite sprite);

    boolean hasElapsed(long millis);
}
