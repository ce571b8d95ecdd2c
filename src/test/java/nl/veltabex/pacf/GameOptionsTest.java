/*
 * Checks that GameOptions stores its settings through Settings.store and that they survive a new
 * GameOptions. Difficulty starts at 1 and cycles 1, 2, 0. setUserSide also sets the core's player
 * side. A fresh GameOptions reads back difficulty 0 and pushes the stored side 1 back onto the
 * core.
 */
package nl.veltabex.pacf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.pacf.mission.GameOptions;

@RunWith(RobolectricTestRunner.class)
public class GameOptionsTest
{
	@Test
	public void difficultyCyclesAndSideAndDifficultyAreStored()
	{
		SpatialManager core = PacfTestSupport.install();
		GameOptions options = GameAssets.gameState;
		assertEquals(1, options.getDifficulty());
		options.cycleDifficulty();
		assertEquals(2, options.getDifficulty());
		options.cycleDifficulty();
		assertEquals(0, options.getDifficulty());

		options.setUserSide(1);
		assertEquals(1, core.getPlayerSide());
		// The core's side is set to 0 directly, so the 1 read after the reload can only come from
		// the stored setting.
		core.setPlayerSide(0);

		GameOptions reloaded = new GameOptions();
		assertEquals(0, reloaded.getDifficulty());
		assertEquals(1, core.getPlayerSide());
	}
}
