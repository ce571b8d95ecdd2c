/*
 * Scene-level contract that builds nodes, sprites, entities and sounds, wires nodes together with
 * linkNodes and answers point-visibility queries. Nodes come from createNode or createNamedNode,
 * the former also taking an LOD name, and are then added, linked, detached or removed here. Sounds
 * are either started directly through playSound or returned as SoundControl objects by
 * createSound, and startSoundLoop and loadSound take int sound ids.
 */
package nl.veltabex.gfx.scene;

import nl.veltabex.core.listener.ScaleListener;
import nl.veltabex.gfx.android.render.BaseRenderer;
import nl.veltabex.gfx.android.render.ShaderProgram;
import nl.veltabex.gfx.android.render.TiledTexture;
import nl.veltabex.gfx.android.render.Texture;
import nl.veltabex.gfx.environment.Environment;
import nl.veltabex.gfx.renderstate.RenderState;
import nl.veltabex.math.Vector3;
import nl.veltabex.api.crash.CrashHandler;
import nl.veltabex.api.image.Lifecycle;
import nl.veltabex.render.SoundControl;

/**
 * Owns nodes, sprites, sounds and frame state. Drawing calls belong between beginFrame and endFrame;
 * dispose releases everything, and pause and resume follow the host's lifecycle.
 */
public interface SceneManager {
    void addSprite(Sprite sprite);

    void addNode(SceneNode node);

    SceneNode createNode(String name, String lodName, ShaderProgram shader, Texture texture, RenderState renderState);

    SceneNode createNamedNode(String name, ShaderProgram shader, Texture texture, RenderState renderState);

    void setCrashHandler(CrashHandler crashHandler);

    /**
     * loadAsync receives two separate runnables, setup and onLoaded, together with the lifecycle
     * object.
     */
    void loadAsync(Lifecycle surface, Runnable setup, Runnable onLoaded);

    void linkNodes(SceneNode child, SceneNode parent);

    void beginFrame();

    void setProgram(ShaderProgram shader);

    void detachNode(SceneNode node);

    boolean isPointVisible(Vector3 point, float range);

    void removeNode(SceneNode node);

    void removeSprite(Sprite sprite);

    void setViewport(int width, int height);

    void setScaleListener(ScaleListener listener);

    void startSoundLoop(int sound);

    void endFrame();

    void shutDown(boolean afterCrash);

    int loadSound(int sound);

    void dispose();

    Sprite createSprite(TiledTexture framesTexture, Updater updater);

    /**
     * The returned SoundControl can be attached to a node with SceneNode.addSound.
     */
    SoundControl createSound(Vector3 position, int kind, float volume, float rate, float maxDistance);

    Entity createEntity();

    /**
     * The SpatialInfo gives eye, target, up vector and projection for the view.
     */
    void setViewSettings(SpatialInfo viewSettings);

    void playSound(Vector3 position, int sound, float volume, float pitch, float maxDistance, boolean fixed);

    BaseRenderer getBaseRenderer();

    Environment getEnvironment();

    void pause();

    void resume();

    void flush();
}
