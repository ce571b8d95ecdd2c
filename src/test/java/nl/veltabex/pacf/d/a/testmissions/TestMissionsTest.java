/*
 * Starts the two test missions using MissionWorld. Random bombardment must fail, with the
 * carrier-sinking text, once the player's carrier is destroyed. Splash anomaly must still be
 * running after its test action and 200 frames.
 */
package nl.veltabex.pacf.d.a.testmissions;

import static nl.veltabex.pacf.d.a.MissionWorld.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nl.veltabex.pacf.navy.Carrier;
import nl.veltabex.pacf.ships.MutsukiDestroyer;
import nl.veltabex.res.R;
import nl.veltabex.stubs.GpuStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpuStandIn.class)
public class TestMissionsTest
{
	@Test
	public void randomBombardmentIsLostWithThePlayersCarrier() throws Exception
	{
		RandomBombardmentMission m = start(RandomBombardmentMission.class);
		assertEquals(6, units(Carrier.class, 0).size());
		assertEquals(6, units(Carrier.class, 1).size());
		// The mission's own carrier field is wrapped in a list so it can be passed to destroy.
		destroy(Arrays.asList(m.carrier), 10);
		assertTrue(m.failed);
		assertTrue(gameOver().contains(text(R.string.pacificfighter_carrier_is_sinking)));
	}

	@Test
	public void splashAnomalyHasOneDestroyerAndNoEnd() throws Exception
	{
		SplashAnomalyMission m = start(SplashAnomalyMission.class);
		assertEquals(1, units(MutsukiDestroyer.class, 1).size());
		m.onTestAction();
		// 200 frames are 10 simulated seconds, and the mission must not end in that time.
		tick(200);
		assertTrue(m.isRunning());
	}
}
