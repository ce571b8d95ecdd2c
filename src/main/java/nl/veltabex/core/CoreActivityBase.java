/*
 * Shared lifecycle base for the game's activities. onCreate checks that the global core and its
 * renderer exist. If not, it launches the splash class and finishes. Otherwise it attaches by
 * registering itself as the current activity and update handler, applying the locale and taking
 * the core's renderer as renderManager; start, restart and resume attach again. A screen wake lock
 * is held from resume to pause. Pause dismisses the loading dialog and stops the static looping
 * music unless keepAudio was set. It also handles uncaught exceptions on the thread that created
 * it.
 */
package nl.veltabex.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager.LayoutParams;

import nl.veltabex.LayoutIds;
import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.listener.ScaleListener;
import nl.veltabex.impl.android.settings.LocaleUtil;
import nl.veltabex.gfx.scene.SceneManager;
import nl.veltabex.ui.OverlayController;

public abstract class CoreActivityBase extends Activity implements
        Thread.UncaughtExceptionHandler, ScaleListener {

    public SpatialManager gameContext;

    public static OverlayController activityHelper = new OverlayController();

    public SceneManager renderManager;
    PowerManager.WakeLock wakeLock;

    /**
     * The progress dialog shown to the user during loading.
     */
    private LoadingDialog progressDialog;

    private boolean redirecting;

    /**
     * Shared by all instances; the first constructor loads it by name, and on failure it stays
     * null and the error is only printed when logging is on.
     */
    protected static Class splashActivityClass;

    /**
     * Static so the music keeps playing across activity instances until stopMusic releases it.
     */
    private static MediaPlayer backgroundMusic;

    // this variable is reused between activity lifecylces. It preserves the
    // activity membership of the music and is set by the activities that belong
    // together when calling the @launchActivityKeepAudio
    protected static boolean keepAudio = false;

    public CoreActivityBase() {
        if (splashActivityClass == null) {
            try {
                splashActivityClass = Class
                        .forName("nl.veltabex.core.SplashActivity");
            } catch (ClassNotFoundException e) {
                if (DebugLog.loggingEnabled)
                    e.printStackTrace();
            }
        }
    }

    private void enableFullscreen() {
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * acquires the wake lock
     */
    private void acquireWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "3d Game");
        wakeLock.acquire();
    }

    /**
     * releases the wake lock
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Once set, later exceptions on this instance are only logged and are no longer passed to the
     * thread group.
     */
    private boolean uncaughtHandled = false;

    /**
     * Redirects to the boot activity when necessary.
     * 
     * @return true when redirect occurs else false
     */
    private boolean redirectToBoot() {
        // A redirect happens when the core or its renderer is missing; the current-activity
        // reference is cleared first.
        boolean ret = DebugLog.coreInstance == null || DebugLog.coreInstance.getRenderer() == null;
        if (ret) {
            progressDialog = null;
            ActivityHolder.activity = null;
            launchActivity(splashActivityClass);
            this.finish();
        }
        return ret;
    }

    @Override
    public void onScaleChanged(float aScale) {
    }

    public void launchActivity(Class a) {
        Intent i = new Intent(this, a);
        ensureProgressDialog();
        super.startActivity(i);
    }

    public void playLoopingMusic(int resID) {
        // Nothing happens while music already exists, so a call with another resource id is
        // ignored until stopMusic. MediaPlayer.create returns null on failure, which leaves no
        // music.
        if(backgroundMusic == null) {
            backgroundMusic = MediaPlayer.create(this, resID);
            if(backgroundMusic != null) {
                backgroundMusic.setLooping(true);
                backgroundMusic.start();
            }
        }
    }
    
    public void launchActivityKeepAudio(Class a) {
        Intent i = new Intent(this, a);
        ensureProgressDialog();
        // keepAudio makes the next onPause skip stopMusic; onPause then resets it to false.
        this.keepAudio = true;
        super.startActivity(i);
    }

    protected void onFinishing() {
    }

    /**
     * Reads DebugLog.coreInstance without a null check, so it relies on the core being present.
     */
    protected void attachToGame() {
        ActivityHolder.activity = this;
        DebugLog.mainThread = Thread.currentThread();
        LocaleUtil.applyLocale();
        gameContext = DebugLog.coreInstance;
        gameContext.updateHandler = this;
        renderManager = gameContext.getRenderer();
    }

    public void ensureProgressDialog() {
        // A dialog is created only when none exists; dismissProgressDialog clears the field,
        // allowing a new one.
        if (progressDialog == null)
            progressDialog = LoadingDialog.createLoadingDialog(this, "", "", true, false);
    }

    public void stopMusic() {
        if(backgroundMusic != null) {
            backgroundMusic.stop();
            backgroundMusic.release();
            backgroundMusic = null;
        }
        // Stopping also clears keepAudio, so the next pause does not keep any newly started music.
        this.keepAudio = false;
    }

    /**
     * Dismisses the progress dialog.
     */
    public void dismissProgressDialog() {
        // A failing dismiss fails the check when logging is on, and the dialog is still cleared.
        if(progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch(Exception e) {
                if (DebugLog.loggingEnabled) {
                    e.printStackTrace();
                }
                DebugLog.check(false);
            }
            progressDialog = null;
        }
    }

    protected void onBeforeResume() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed because the pause it triggers runs later, so the music
        // keeps playing into the previous activity.
        this.keepAudio = true;
    }
    
    @Override
    protected void onCreate(Bundle icicle) {
        // The handler is installed on the creating thread before any other setup can throw.
        Thread.currentThread().setUncaughtExceptionHandler(this);
        super.onCreate(icicle);
        DebugLog.logEvent("SIMGAME", "Activity " + getClass().getSimpleName() + " onCreate");
        // redirectToBoot returns true when it launched the splash. The negation makes redirecting
        // true on the normal path, so attaching runs only when the core exists.
        redirecting = !redirectToBoot();
        if (!redirecting) {
            DebugLog.logEvent("SIMGAME", "Activity " + getClass().getSimpleName() + " redirect to core boot");
        } else {
            attachToGame();
            enableFullscreen();
            activityHelper.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        DebugLog.logEvent("SIMGAME", "Activity " + getClass().getSimpleName() + " onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        activityHelper.onActivityPaused(this);
        setContentView(LayoutIds.emptylayout);
        DebugLog.logEvent("SIMGAME", "Activity " + getClass().getSimpleName() + " onPause isFinishing = " + isFinishing());
        dismissProgressDialog();
        super.onPause();
        // The wake lock from onResume is released on each pause, so one lock exists per resumed
        // period.
        releaseWakeLock();
        if (!keepAudio)
            stopMusic();
        // The flag is consumed by one pause whether or not it was set.
        keepAudio = false;
        if (isFinishing()) {
            onFinishing();
        }
        // Cleared on pause; attachToGame sets it again when the activity comes back.
        DebugLog.mainThread = null;
    }

    @Override
    protected void onRestart() {
        DebugLog.logEvent("SIMGAME", "Activity " + getClass().getSimpleName() + " onReStart");
        attachToGame();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        System.gc();
        onBeforeResume();
        DebugLog.logEvent("SIMGAME", "Activity " + getClass().getSimpleName() + " onResume");
        attachToGame();
        super.onResume();
        acquireWakeLock();
        activityHelper.onActivityResumed(this);
    }

    @Override
    protected void onStart() {
        DebugLog.logEvent("SIMGAME", "Activity " + getClass().getSimpleName() + " onStart");
        attachToGame();
        super.onStart();
    }

    @Override
    protected void onStop() {
        DebugLog.logEvent("SIMGAME", "Activity " + getClass().getSimpleName() + " onStop");
        super.onStop();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        DebugLog.logEvent("SIMGAME", "uncaughtException handler: stack trace begin");
        if (DebugLog.loggingEnabled)
            ex.printStackTrace();
        DebugLog.logEvent("SIMGAME", "uncaughtException handler: stack trace end");
        // Forced false so stopMusic below is not skipped by a pending keep flag.
        keepAudio = false;
        if (!uncaughtHandled) {
            DebugLog.logEvent("SIMGAME", "uncaughtException handler invoked. stopping audio");
            uncaughtHandled = true;
            stopMusic();
            if(gameContext != null && gameContext.getRenderer() != null) {
                // The renderer is shut down only when the context and renderer both exist, as the
                // exception may come before attaching.
                gameContext.getRenderer().shutDown(true);
            }
            DebugLog.logEvent("SIMGAME", "uncaughtException handler invoked. audio stopped, propagating exception");
            // Hands the exception to the thread group for its default handling after cleanup.
            Thread.currentThread().getThreadGroup().uncaughtException(thread, ex);
        }
    }
}
