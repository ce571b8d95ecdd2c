package nl.veltabex.core.game;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.util.Timer;

/**
 * A mission task: it is first due a random spawn delay after it is made and, once triggered,
 * again after each random interval while isReady agrees, until it is finished. Triggering runs
 * the action and then onLaunch. Both ranges are in whole seconds.
 */
public class ObjectGroup
{
    public SpatialManager game = DebugLog.coreInstance;
    public Runnable onLaunch;
    private final Runnable action;
    /**
     * Duration 0: without setSpawnRange the task is due at the first poll.
     */
    private final Timer timer = new Timer(0);
    private int intervalMin, intervalMax;
    private boolean finished = false;
    private boolean triggered = false;

    public ObjectGroup()
    {
        this(null);
    }

    public ObjectGroup(Runnable action)
    {
        this.action = action;
    }

    private static int randomMillis(int minSeconds, int maxSeconds)
    {
        // Whole seconds from min up to max - 1, since Math.random() is below 1: 2..5 gives 2000,
        // 3000 or 4000 ms. Equal bounds give exactly min.
        return (minSeconds + (int) (Math.random() * (maxSeconds - minSeconds))) * 1000;
    }

    /** Seconds between one trigger and the time the task is ready again. */
    public void setIntervalRange(int minSeconds, int maxSeconds)
    {
        intervalMin = minSeconds;
        intervalMax = maxSeconds;
    }

    /** Seconds from now until the task is first ready. */
    public void setSpawnRange(int minSeconds, int maxSeconds)
    {
        timer.restart(randomMillis(minSeconds, maxSeconds));
    }

    private boolean isElapsed()
    {
        // A finished task never elapses, whatever the timer says.
        return !finished && timer.getElapsed() >= timer.getDuration();
    }

    public boolean isReady()
    {
        return isElapsed();
    }

    /**
     * Polled by the mission each frame: the first trigger waits only for the spawn delay, every
     * later one for isReady.
     */
    public boolean isDue()
    {
        return triggered ? isReady() : isElapsed();
    }

    public boolean trigger()
    {
        if (action != null)
            action.run();
        if (onLaunch != null)
            onLaunch.run();
        triggered = true;
        // Re-armed after the callbacks run. With no interval range set, 0..0 makes it due again at
        // the next poll.
        timer.restart(randomMillis(intervalMin, intervalMax));
        return true;
    }

    /** False once the task has ended; the mission then drops it. */
    public boolean isActive()
    {
        return !finished;
    }

    public void finish()
    {
        finished = true;
    }

    public void succeed()
    {
        finish();
    }

    public void fail()
    {
        finish();
    }

    /** Called when the task is dropped. */
    public void dispose()
    {
    }
}
