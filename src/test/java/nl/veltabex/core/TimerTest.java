package nl.veltabex.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.veltabex.core.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class TimerTest
{
	@Test
	public void dueOncePerPeriodAndReArms()
	{
		Timer timer = new Timer(1000);
		// Robolectric's SystemClock.sleep advances the test clock without waiting, so this is 1 ms
		// short of the period.
		SystemClock.sleep(999);
		assertFalse(timer.isDue());
		SystemClock.sleep(1);
		assertTrue(timer.isDue());
		// the check re-armed the timer: not due again until a full period has passed
		assertFalse(timer.restartIfExpired());
		SystemClock.sleep(1000);
		assertTrue(timer.isElapsed());

		// a new period counts from the restart
		timer.restart(300);
		// 1 ms short of the new 300 ms period.
		SystemClock.sleep(299);
		assertFalse(timer.isExpired());
		SystemClock.sleep(1);
		assertTrue(timer.isExpired());
	}
}
