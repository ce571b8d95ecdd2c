/*
 * Holds a reference to a GL surface view, a renderer and seven independent boolean flags, each
 * behind a plain getter and setter. No method reads one flag to change another or checks the order
 * of calls, so any lifecycle meaning of created, loaded, running and the rest is kept only by the
 * callers that set them. Nothing here is synchronized.
 */
package nl.veltabex.core.game;

import nl.veltabex.android.gl20.GLSurfaceView20;
import android.opengl.GLSurfaceView.Renderer;

/**
 * State container for the GL surface view,
 * its renderer and a set of state flags.
 */
public class GameViewState
{
    private GLSurfaceView20 glView;
    /**
     * Typed as the platform GLSurfaceView.Renderer interface, and null until setRenderer is
     * called, as glView is until setGlView.
     */
    private Renderer renderer;

    /**
     * Defaults: enabled and active start true, the other five flags start false.
     */
    private boolean created = false;
    private boolean loaded = false;
    private boolean enabled = true;
    private boolean paused = false;
    private boolean running = false;
    private boolean ready = false;
    private boolean active = true;

    public void setGlView(GLSurfaceView20 glView) {
        this.glView = glView;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public GLSurfaceView20 getGlView() {
        return glView;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isCreated() {
        return created;
    }
}
