/*
 * Runs the boot work as a Runnable: it has the owner's renderManager load assets into a new node
 * factory, shader registry and texture cache, then sizes the progress bar from the node count.
 * Unless cancelled, it then builds the engine core and initializes the render manager. Progress
 * changes reach the UI thread through ProgressUpdater. The run ends by sending a message with what
 * 0 and the activity to the owner's handler.
 */
package nl.veltabex.core.game;

import android.os.Message;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.gfx.android.render.TextureCache;
import nl.veltabex.gfx.android.render.Renderer;
import nl.veltabex.gfx.android.render.ShaderRegistry;
import nl.veltabex.gfx.android.render.NodeFactory;

/**
 * Boot task that loads initial resources.
 */
class SplashBootTask implements Runnable, LoadCallback
{
    final SplashActivityBase owner;

    /** Activity to update progress of */
    public SplashActivityBase activity;

    /** Progress steps done and total number of steps */
    private int progress;
    /**
     * Zero until run reads the node count, so advance calls made before that report a maximum of
     * 0.
     */
    private int progressMax;

    /**
     * Creates a new background task
     */
    public SplashBootTask(SplashActivityBase owner, SplashActivityBase activity) {
        this.owner = owner;
        this.progress = 0;
        this.activity = activity;
    }

    /**
     * Updates user progress
     */
    private void updateProgress(final int progress, final int max)
    {
        activity.runOnUiThread(new ProgressUpdater(this, progress, max));
    }

    /** Updates user progress */
    @Override
    public void advance()
    {
        // Pre-increment means the first call reports 1; with 40 nodes the fortieth call posts 40
        // of 40.
        updateProgress(++progress, progressMax);
    }

    @Override
    public boolean isCancelled() {
        // Cancelling owner.backgroundMusic also makes run skip the core setup.
        return owner.backgroundMusic.isCancelled();
    }

    @Override
    public void run()
    {
        DebugLog.logEvent("SIMGAME", "SplashActivity BOOTING thread start");
        try
        {
            Thread.sleep(10);
        } catch (InterruptedException e)
        {
            if (DebugLog.loggingEnabled)
                e.printStackTrace();
        }

        DebugLog.logEvent("SIMGAME", "SplashActivity BOOTING create core");

        DebugLog.logEvent("SIMGAME", "SplashActivity BOOTING load meshes");
        this.progress = 0;
        try
        {
            NodeFactory nodeFactory = new NodeFactory();
            ShaderRegistry shaderRegistry = new ShaderRegistry();
            TextureCache cache = new TextureCache();
            owner.renderManager.loadAssets(cache, nodeFactory, shaderRegistry);
            // The node count is only known after loadAssets, so the progress maximum is set
            // here rather than in the constructor.
            int total = nodeFactory.getNodeCount();
            this.progressMax = total;
            updateProgress(0, total);

            // Set only after progressMax is known, so callbacks through this listener count
            // against the real total.
            nodeFactory.setListener(this);
            if (!this.isCancelled()) {
                // The core is kept in the static DebugLog.coreInstance rather than in this task.
                DebugLog.coreInstance = new SpatialManager(new Renderer(shaderRegistry, cache, nodeFactory));
                DebugLog.coreInstance.getRenderer().setCrashHandler(new UncaughtHandler(this));
                owner.renderManager.initialize();
            }
        } catch (Exception ex)
        {
            // Any exception from loading or setup lands here instead of ending the thread.
            if (DebugLog.loggingEnabled)
                ex.printStackTrace();
            DebugLog.logEvent("SIMGAME", "SplashActivity EXCEPTION:" + ex.getMessage());
            DebugLog.haltUnless(false);
        }
        DebugLog.logEvent("SIMGAME", "SplashActivity BOOTING send finish event");

        Message msg = new Message();
        // Reached after success, after cancellation, and after a caught exception if haltUnless
        // returns.
        msg.what = 0; // boot complete
        msg.obj = activity;
        owner.handler.sendMessage(msg);

        DebugLog.logEvent("SIMGAME", "SplashActivity BOOTED thread end");
    }
}
