package nl.veltabex.core.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import java.util.concurrent.FutureTask;

import nl.veltabex.LayoutIds;
import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.api.gl.GlRegistry;
import nl.veltabex.api.image.Images;
import nl.veltabex.api.log.Logger;
import nl.veltabex.core.DebugLog;
import nl.veltabex.impl.android.gl.AndroidGlProvider;
import nl.veltabex.impl.android.image.BitmapImageFactory;
import nl.veltabex.impl.android.log.LogcatLogger;
import nl.veltabex.impl.android.resources.AndroidResourceLoader;
import nl.veltabex.impl.android.settings.SharedPrefsStore;
import nl.veltabex.impl.android.sound.SoundPoolFactory;
import nl.veltabex.render.SoundPlayers;
import nl.veltabex.resources3.Resources;
import nl.veltabex.settings.Settings;

/**
 * Splash screen: shows the loading progress while SplashBootTask builds the core on its own
 * thread, then starts the game's start activity. A plain Activity, since a CoreActivityBase would
 * redirect to this screen while the core is missing.
 */
public class SplashActivityBase extends Activity
{
    /** Set by the licensed launcher; the licence lock applies only then. */
    public static boolean licensedVersion;

    final GameSetup renderManager;

    /** UI-thread handler: what 0 is "boot done"; ServerPolicy's codes carry the licence outcome. */
    protected final Handler handler = new SplashHandler(this);
    protected final Handler licenseHandler = handler;

    /** The running boot task; cancelled when this screen is destroyed. */
    FutureTask backgroundMusic;

    protected final GameViewState splashState = new GameViewState();

    public SplashActivityBase(GameSetup scene)
    {
        this.renderManager = scene;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // These static providers are set on the UI thread before the boot thread starts, and
        // Thread.start makes them visible to that thread.
        ActivityHolder.activity = this;
        ActivityHolder.resources = getResources();
        ActivityHolder.packageName = getPackageName();
        // onCreate runs on the UI thread, so this records it.
        DebugLog.mainThread = Thread.currentThread();
        GlRegistry.context = new AndroidGlProvider();
        Images.factory = new BitmapImageFactory();
        Settings.store = new SharedPrefsStore();
        Resources.provider = new AndroidResourceLoader();
        SoundPlayers.provider = new SoundPoolFactory();
        Logger.sink = new LogcatLogger();
        setContentView(LayoutIds.splash);
        // A core built by an earlier boot is reused.
        if (DebugLog.coreInstance != null && DebugLog.coreInstance.getRenderer() != null)
        {
            // Queued, not run here: the handler starts the start activity on a later turn of the
            // main loop, after onCreate returns.
            handler.sendEmptyMessage(0);
        } else
        {
            // Kept as a FutureTask so onDestroy can cancel it; its result is null.
            backgroundMusic = new FutureTask(new SplashBootTask(this, this), null);
            new Thread(backgroundMusic, "SplashBootTask").start();
        }
    }

    @Override
    protected void onDestroy()
    {
        // cancel(false) does not interrupt the boot thread, so a run already started goes on.
        if (backgroundMusic != null)
            backgroundMusic.cancel(false);
        super.onDestroy();
    }
}
