/*
 * Acts on the splash screen's messages on the main thread. A message with what 0 opens the game's
 * start activity and closes the splash. ServerPolicy.ALLOW sets DebugLog.paused, DONT_ALLOW only
 * logs arg1, and other codes are ignored.
 */
package nl.veltabex.core.game;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.ServerPolicy;

/**
 * Receives "boot done" and the licence outcome on the UI thread.
 */
class SplashHandler extends Handler
{
    final SplashActivityBase owner;

    SplashHandler(SplashActivityBase owner)
    {
        // Bound to the main looper, so messages sent from the boot thread are handled on the UI
        // thread.
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 0)
        {
            DebugLog.logEvent("SIMGAME", "SplashActivity boot done");
            // A splash that is already closing starts nothing.
            if (!owner.isFinishing())
            {
                owner.startActivity(new Intent(owner, owner.renderManager.getStartActivity()));
                owner.finish();
            }
        } else if (msg.what == ServerPolicy.ALLOW)
        {
            // The licence is confirmed: the flag the lock checks read.
            DebugLog.paused = true;
        } else if (msg.what == ServerPolicy.DONT_ALLOW)
        {
            DebugLog.logEvent("SIMGAME", "SplashActivity licence refused " + msg.arg1);
        }
    }
}
