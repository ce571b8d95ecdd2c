/*
 * Adds 3D-view support to the shared activity base. A subclass passes its View3d to setView3d,
 * which builds the RendererCallbacks that onResume hands, with frameCallback, to
 * renderManager.loadAsync while a loading dialog is shown. onPause releases the core lock if this
 * thread holds it, runs the base pause, then disposes the render manager. setMessage and
 * isDebugTickDue are small helpers for status text and throttled debug output.
 */
package nl.veltabex.core;

import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import nl.veltabex.gfx.android.View3d;
import nl.veltabex.gfx.android.render.RendererCallbacks;

/**
 * Base class for 3d activities.
 */
public abstract class Core3dActivity extends CoreActivityBase implements View.OnClickListener {
    protected RendererCallbacks renderer;
    protected Runnable frameCallback;
    private View3d glView;
    private final UpdateTextRunnable uiUpdater = new UpdateTextRunnable(this);
    /**
     * Uptime in milliseconds of the last tick isDebugTickDue granted; -1 means no tick yet.
     */
    private long lastTickMillis = -1L;
    protected TextView statusView;
    /**
     * Volatile because setMessage may run off the UI thread while uiUpdater runs on it.
     */
    volatile String message = "";

    protected View3d getView3d() {
        return glView;
    }


    protected void bindButton(int id) {
        ((Button) findViewById(id)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
    }

    public void setMessage(final String aMsg) {
        this.message = aMsg;
        runOnUiThread(uiUpdater);
    }

    /**
     * renderer is only assigned here, so a subclass needs to call this before onResume passes it
     * to loadAsync.
     */
    protected void setView3d(View3d glView) {
        if (glView == null)
            throw new RuntimeException("NullView3d");
        this.glView = glView;
        renderer = new RendererCallbacks(glView);
    }

    /**
     * Returns true at most once every 250 ms, and only while logging is enabled.
     */
    public boolean isDebugTickDue() {
        if (DebugLog.loggingEnabled) {
            long clk = SystemClock.uptimeMillis();
            // If the stored time is ahead of the clock, it is reset so the next check fires at
            // once.
            if (this.lastTickMillis > clk) {
                this.lastTickMillis = -1;
            }
            // Example: last tick 1000, clock 1200 gives 200, not due; clock 1300 gives 300, due,
            // and 1300 is stored. The -1 test also fires the first call when uptime is still under
            // 251 ms.
            boolean ok = (clk - this.lastTickMillis) > 250 || this.lastTickMillis == -1;
            if (ok) {
                this.lastTickMillis = clk;
            }
            return ok;
        }
        return false;
    }

    /**
     * releases the core lock when the current thread holds it
     */
    public void releaseCoreLock() {
        if (DebugLog.coreInstance.lock.isHeldByCurrentThread())
            DebugLog.coreInstance.lock.unlock();
    }

    @Override
    protected void onPause() {
        // The lock is released before the base pause runs, and only by the thread that holds it.
        releaseCoreLock();
        super.onPause();
        renderManager.dispose();
    }

    @Override
    protected void onResume() {
        // The base onResume re-attaches to the core and sets renderManager, which the load below
        // needs.
        super.onResume();
        ensureProgressDialog();
        renderManager.loadAsync(renderer, frameCallback,
                new DismissProgressRunnable(this));
    }
}
