/*
 * Plays each siege mission from its start using MissionWorld. start boots the app only when no
 * matching core exists and begins the mission, units lists the spawned actors of one type on one
 * side, and destroy kills a given set and then ticks 50 ms frames until the mission stops or the
 * frame budget runs out. Most tests check the starting forces, remove the targets and then check
 * the win text with assertWon. The escort test instead waits for the mission's own end. GpuStandIn
 * shadows the GLES20 calls under Robolectric.
 */
package nl.veltabex.pacf.d.a.siege;

import static nl.veltabex.pacf.d.a.MissionWorld.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.navy.Battleship;
import nl.veltabex.pacf.navy.Carrier;
import nl.veltabex.pacf.ships.CargoShip;
import nl.veltabex.pacf.ships.OilTankerShip;
import nl.veltabex.pacf.ships.TorpedoBoat;
import nl.veltabex.pacf.ships.YamatoBattleship;
import nl.veltabex.pacf.tank.Tank;
import nl.veltabex.pacf.units.ground.sites.GroundSite;
import nl.veltabex.res.R;
import nl.veltabex.stubs.GpuStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpuStandIn.class)
public class SiegeMissionsTest
{
	@Test
	public void sittingDuckIsWonBySinkingTheDuckFleet() throws Exception
	{
		SittingDuckMission m = start(SittingDuckMission.class);
		assertEquals(2, units(AbstractShip.class, 0).size());
		assertEquals(3, units(AbstractShip.class, 1).size());
		// A budget of 2000 frames gives the mission up to 100 simulated seconds to notice the loss
		// and end.
		destroy(units(AbstractShip.class, 1), 2000);
		assertWon(m, R.string.mission_sittingduck_win);
	}

	@Test
	public void tankInvasionIsWonOnceTheEnemyIsDownToSixTanks() throws Exception
	{
		TankInvasionMission m = start(TankInvasionMission.class);
		// the rows the mission lays out, and two tanks at each of a side's two island sites
		assertEquals(12 + 4, units(Tank.class, 0).size());
		assertEquals(27 + 4, units(Tank.class, 1).size());
		// Killing entries 6 to 30 removes 25 of the 31 tanks and leaves 6, and the mission must
		// still be running with 6 left.
		destroy(units(Tank.class, 1).subList(6, 31), 200);
		assertTrue(m.isRunning());
		// One more kill leaves 5 tanks, and that must end the mission as a win.
		destroy(units(Tank.class, 1).subList(0, 1), 200);
		assertWon(m, R.string.mission_tankbuster_win);
	}

	@Test
	public void sinkYamatoIsWonWhenTheBattleshipIsDestroyed() throws Exception
	{
		SinkYamatoMission m = start(SinkYamatoMission.class);
		assertEquals(1, units(Carrier.class, 0).size());
		// Only 10 frames (0.5 s) are allowed, so the win has to follow the battleship's death
		// almost at once.
		destroy(units(YamatoBattleship.class, 1), 10);
		assertWon(m, R.string.missionsucesstext_excellent_work);
	}

	@Test
	public void conquerIslandIsWonByTakingBothEnemySites() throws Exception
	{
		ConquerIslandMission m = start(ConquerIslandMission.class);
		assertEquals(1, units(Carrier.class, 1).size());
		assertEquals(2, units(GroundSite.class, 1).size());
		destroy(units(GroundSite.class, 1), 10);
		// Once the two enemy sites are gone, side 0 must count four sites.
		assertEquals(4, units(GroundSite.class, 0).size());
		assertWon(m, R.string.mission_islandconquer_win);
	}

	@Test
	public void battleGroupIsWonBySinkingTheEnemyFleetPlacedNearThePlayer() throws Exception
	{
		BattleGroupMission m = start(BattleGroupMission.class);
		assertEquals(7, units(AbstractShip.class, 0).size());
		assertEquals(7, units(AbstractShip.class, 1).size());
		destroy(units(AbstractShip.class, 1), 2000);
		assertWon(m, R.string.missionsucesstext_enemy_fleet_destroyed);
	}

	@Test
	public void underSiegeIsWonWhenBothBattleshipsAreDestroyed() throws Exception
	{
		UnderSiegeMission m = start(UnderSiegeMission.class);
		assertEquals(2, units(Battleship.class, 1).size());
		destroy(units(Battleship.class, 1), 10);
		assertWon(m, R.string.mission_undersiege_win);
	}

	@Test
	public void hornetsNestIsWonWhenTheEnemyCarrierIsDestroyed() throws Exception
	{
		HornetsNestMission m = start(HornetsNestMission.class);
		assertEquals(4, units(AbstractShip.class, 1).size());
		destroy(units(Carrier.class, 1), 10);
		assertWon(m, R.string.mission_hornetsnest_win);
	}

	@Test
	public void escortFreightersEndsWhenItsTimeRunsOut() throws Exception
	{
		EscortFreightersMission m = start(EscortFreightersMission.class);
		assertEquals(4, units(CargoShip.class, 0).size());
		assertEquals(1, units(Carrier.class, 0).size());
		// Nothing is destroyed here. The mission gets up to 2500 frames (125 s) to end by itself,
		// and must end as a success, not a failure.
		assertTrue(tickUntil(() -> !m.isRunning(), 2500));
		assertFalse(m.failed);
		assertTrue(gameOver().startsWith(text(R.string.pacificfighter_game_over_success)));
	}

	@Test
	public void blazingGloryIsWonBySinkingTheTankers() throws Exception
	{
		BlazingGloryMission m = start(BlazingGloryMission.class);
		assertEquals(4, units(OilTankerShip.class, 1).size());
		assertEquals(1, units(Carrier.class, 0).size());
		destroy(units(OilTankerShip.class, 1), 2000);
		assertWon(m, R.string.mission_blazingglory_victory);
	}

	@Test
	public void torpedoAlleyIsWonWhenAllThreeFlightsAreDead() throws Exception
	{
		TorpedoAlleyMission m = start(TorpedoAlleyMission.class);
		assertEquals(9, units(TorpedoBoat.class, 1).size());
		destroy(units(TorpedoBoat.class, 1), 2000);
		assertWon(m, R.string.mission_torpedoalley_win);
	}
}
