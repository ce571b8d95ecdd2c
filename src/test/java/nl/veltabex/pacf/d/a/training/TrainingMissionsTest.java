package nl.veltabex.pacf.d.a.training;

import static nl.veltabex.pacf.d.a.MissionWorld.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.c.c.fighterai.AiTorpedoBomber;
import nl.veltabex.pacf.navy.Carrier;
import nl.veltabex.pacf.ships.CargoShip;
import nl.veltabex.pacf.ships.MutsukiDestroyer;
import nl.veltabex.res.R;
import nl.veltabex.stubs.GpuStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpuStandIn.class)
public class TrainingMissionsTest
{
	@Test
	public void carrierTakeoffIsWonOnceThePlayersPlaneHasClimbedOffTheDeck() throws Exception
	{
		CarrierTakeoffTrainingMission m = start(CarrierTakeoffTrainingMission.class);
		assertEquals(5, units(AbstractShip.class, 0).size());
		assertTrue(units(AbstractShip.class, 1).isEmpty());
		// the carrier's take-off queue brings the player's plane up to the deck
		AiTorpedoBomber plane = (AiTorpedoBomber) core.getSelected();
		assertTrue(tickUntil(plane::isSpawned, 2000));
		// the pilot: the fire button starts the engine, full throttle, pull up
		plane.setBurstLength(10);
		plane.scaler.setTarget(120);
		plane.pitchServo.setTarget(20);
		assertTrue(tickUntil(() -> !m.isRunning(), 3000));
		assertWon(m, R.string.mission_traininglaunch_win);
	}

	@Test
	public void trainStraffeIsWonBySinkingTheHarmlessTarget() throws Exception
	{
		TrainStraffeMission m = start(TrainStraffeMission.class);
		assertEquals(1, units(Carrier.class, 0).size());
		MutsukiDestroyer target = units(MutsukiDestroyer.class, 1).get(0);
		assertFalse(target.aaEnabled);
		destroy(units(AbstractShip.class, 1), 2000);
		assertWon(m, R.string.mission_trainingstrafebomb_win);
	}

	@Test
	public void trainDogfightIsWonByDowningTheTwoFightersItsTaskSends() throws Exception
	{
		TrainDogfightMission m = start(TrainDogfightMission.class);
		assertTrue(units(AbstractShip.class, 1).isEmpty());
		assertTrue(tickUntil(() -> units(Aircraft.class, 1).size() == 2, 2000));
		destroy(units(Aircraft.class, 1), 4000);
		assertWon(m, R.string.missionsucesstext_excellent_work);
	}

	@Test
	public void trainTorpedoIsWonBySinkingTheCargoShip() throws Exception
	{
		TrainTorpedoMission m = start(TrainTorpedoMission.class);
		assertEquals(1, units(CargoShip.class, 1).size());
		destroy(units(AbstractShip.class, 1), 2000);
		assertWon(m, R.string.missionsucesstext_excellent_work);
	}
}
