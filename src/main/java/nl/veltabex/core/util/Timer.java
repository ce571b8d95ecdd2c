package nl.veltabex.core.util;

import android.os.SystemClock;

/**
 * Interval timer on the uptime clock. The "is it due" checks re-arm the timer
 * when they report true, so a caller polling it every frame fires once per period.
 */
public class Timer
{
	private int duration;
	private long startTime;

	/**
	 * A duration of 0 makes every check true.
	 */
	public Timer(int durationMillis)
	{
		duration = durationMillis;
		start();
	}

	/** Re-arms the timer from now. */
	public void start()
	{
		startTime = SystemClock.uptimeMillis();
	}

	public void restart()
	{
		start();
	}

	public void reset()
	{
		start();
	}

	public void restart(int durationMillis)
	{
		duration = durationMillis;
		start();
	}

	public void setDuration(int durationMillis)
	{
		// Does not re-arm: the new duration counts from the last start.
		duration = durationMillis;
	}

	public void setInterval(int durationMillis)
	{
		setDuration(durationMillis);
	}

	public void setPeriod(int durationMillis)
	{
		setDuration(durationMillis);
	}

	public int getDuration()
	{
		return duration;
	}

	/** Milliseconds since the timer was last armed. */
	public long getElapsed()
	{
		// uptimeMillis stops while the device is in deep sleep, so that time is not counted.
		return SystemClock.uptimeMillis() - startTime;
	}

	/** True once the duration has passed since arming; the timer is then re-armed. */
	public boolean isExpired()
	{
		if (getElapsed() >= duration)
		{
			// Re-armed from now, not from the due time, so a late poll pushes every later period
			// back.
			start();
			return true;
		}
		return false;
	}

	public boolean restartIfExpired()
	{
		return isExpired();
	}

	public boolean isElapsed()
	{
		return isExpired();
	}

	public boolean isDue()
	{
		return isExpired();
	}

	public boolean hasElapsed()
	{
		return isExpired();
	}
}
