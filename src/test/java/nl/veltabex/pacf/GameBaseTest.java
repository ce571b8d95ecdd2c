/*
 * Runs MissionBase.update on a minimal Probe mission over the core from PacfTestSupport.install,
 * with core.deltaMillis fixed at 1000 per update. Tasks in mission.tasks run on their interval,
 * which the test moves on with ShadowSystemClock, and are dropped once finished. A time limit, a
 * win or a loss each end the mission. GameOptions.getLastMission must rise by exactly one per
 * mission however many calls reach game over.
 */
package nl.veltabex.pacf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.game.ObjectGroup;
import nl.veltabex.pacf.mission.MissionBase;

/**
 * GameBase.update as MissionBase runs it: tasks, the time limit and the one game over.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBaseTest
{
	/**
	 * A mission that ends itself as a win on its next onUpdate once won is set.
	 */
	static class Probe extends MissionBase
	{
		boolean won;

		Probe()
		{
			super("Probe", "title", "text", 3, true);
		}

		@Override
		public void onUpdate()
		{
			if (won)
				onGameOver(true, "won", null, null);
		}
	}

	@Test
	public void tasksArePolledAndTheTimeLimitEndsTheMissionOnce()
	{
		SpatialManager core = PacfTestSupport.install();
		Probe mission = new Probe();
		mission.onStart(false);
		// onStart takes its time limit from the HUD's remaining flight time.
		assertEquals(GameAssets.hud.remainingFlightTimeMs, mission.timeLimit);
		int[] runs = { 0 };
		// The task bumps runs[0] each time it fires; its interval range is fixed at 10 to 10.
		ObjectGroup task = new ObjectGroup(() -> runs[0]++);
		task.setIntervalRange(10, 10);
		mission.tasks.add(task);
		core.deltaMillis = 1000;

		// The first update runs the task; the second, with no time advanced on the shadow clock,
		// does not.
		mission.update();
		mission.update();
		assertEquals(1, runs[0]);
		// Moving the shadow clock on 10 seconds makes the task due again.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
		mission.update();
		assertEquals(2, runs[0]);
		// A finished task is removed on the next update.
		task.finish();
		mission.update();
		assertTrue(mission.tasks.isEmpty());

		int played = GameAssets.gameState.getLastMission();
		// At 1000 ms per update a 1500 ms limit is still open after one update. By the third
		// update the mission has ended: not failed, and lastMission up by exactly one.
		mission.timeLimit = 1500;
		mission.update();
		assertTrue(mission.isRunning());
		mission.update();
		mission.update();
		assertTrue(mission.isEnded());
		assertFalse(mission.failed);
		assertEquals(played + 1, GameAssets.gameState.getLastMission());
	}

	@Test
	public void winAndLoseEndTheMissionOnce()
	{
		PacfTestSupport.install();
		int played = GameAssets.gameState.getLastMission();
		Probe win = new Probe();
		win.onStart(false);
		win.won = true;
		win.update();
		// The second update, with won still set, must not count the mission a second time.
		win.update();
		assertFalse(win.isRunning());
		assertFalse(win.failed);
		assertEquals(played + 1, GameAssets.gameState.getLastMission());

		Probe lose = new Probe();
		lose.onStart(false);
		lose.onGameOver(false, "lost", null, null);
		// A repeated loss is ignored: the total rises to played + 2 for the two Probes, not to
		// played + 3.
		lose.onGameOver(false, "lost", null, null);
		assertTrue(lose.failed);
		assertEquals(played + 2, GameAssets.gameState.getLastMission());
	}
}
