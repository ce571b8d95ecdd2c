/*
 * Passes a crash reported to the engine renderer, with its thread, to the current activity when
 * that activity is a CoreActivityBase; in any other case the crash is dropped without action.
 */
package nl.veltabex.core.game;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.CoreActivityBase;
import nl.veltabex.api.crash.CrashHandler;

/**
 * Handles crashes
 */
class UncaughtHandler implements CrashHandler
{
    final SplashBootTask owner;

    UncaughtHandler(SplashBootTask owner) {
        this.owner = owner;
    }

    @Override
    public void onUncaught(Thread thread, Throwable ex)
    {
        if (ActivityHolder.activity instanceof CoreActivityBase)
            ((CoreActivityBase) ActivityHolder.activity).uncaughtException(thread, ex);
    }
}
