package nl.veltabex.pacf.c.c.fighterai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.PacfTestSupport;
import nl.veltabex.pacf.attack.BomberKind;
import nl.veltabex.pacf.attack.BomberWaveTask;
import nl.veltabex.pacf.attack.CarrierStrikeTask;
import nl.veltabex.pacf.attack.TargetSelector;
import nl.veltabex.pacf.mission.MissionBase;
import nl.veltabex.pacf.ships.AvengerAircraft;
import nl.veltabex.pacf.ships.CorsairAircraft;
import nl.veltabex.pacf.ships.SaratogaCarrier;
import nl.veltabex.pacf.ships.ZeroAircraft;

/**
 * Aircraft in a world built on the real renderer (no GL), run through SpatialManager's tick.
 */
@RunWith(RobolectricTestRunner.class)
public class AirCombatTest
{
	private static void fly(SpatialManager core, int frames)
	{
		for (int i = 0; i < frames; i++)
		{
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			core.onScaleChanged(0.02f);
		}
	}

	/** Puts the plane in the air there, heading north (register levels it out). */
	private static void place(Aircraft plane, float x, float y, float z)
	{
		plane.getVelocity().set(x, y, z);
		plane.register();
	}

	@Test
	public void fighterSteersToTheEnemyBomberAndShootsItUp()
	{
		SpatialManager core = PacfTestSupport.world();
		AiFighter fighter = new ZeroAircraft(GameAssets.ijnFaction);
		AiFighter bomber = new AvengerAircraft(GameAssets.usFaction);
		place(fighter, 0, 0, 100);
		place(bomber, 60, 90, 100);
		boolean fired = false;
		for (int i = 0; i < 1500 && bomber.getHealthPercent() == 100; i++)
		{
			fly(core, 1);
			fired |= fighter.isFiring();
		}

		assertTrue(fired);
		assertTrue(bomber.getHealthPercent() < 100);
		assertTrue(Math.abs(Vector3.angleDifference(fighter.getBoundsWidth(), 0)) > 10);
		assertTrue(fighter.getMotion().distance(bomber.getMotion()) < 200);
	}

	/** Time spent fighting earlier counts only while a fight lasts: an idle fighter engages again. */
	@Test
	public void aFighterPastTheAttackTimeOfEarlierFightsEngagesAgain()
	{
		SpatialManager core = PacfTestSupport.world();
		AiFighter fighter = new ZeroAircraft(GameAssets.ijnFaction);
		AiFighter bomber = new AvengerAircraft(GameAssets.usFaction);
		place(fighter, 0, 0, 100);
		place(bomber, 60, 90, 100);
		fighter.stateTimer = GameAssets.Limits.maxAttackTime + 1;
		fly(core, 300);

		assertSame(bomber, fighter.attackTarget);
	}

	@Test
	public void theIdlePlayerIsRepairedAtAFriendlyCarrierOutsideAFleet()
	{
		SpatialManager core = PacfTestSupport.world();
		SaratogaCarrier carrier = new SaratogaCarrier(GameAssets.usFaction);
		carrier.register();
		AiTorpedoBomber plane = new CorsairAircraft(GameAssets.usFaction);
		place(plane, 0, 0, 25);
		core.setSelected(plane);
		plane.takeDamage(new ZeroAircraft(GameAssets.ijnFaction));
		assertTrue(plane.getHealthPercent() < 99);
		fly(core, 5);

		assertEquals(100, plane.getHealthPercent());
	}

	@Test
	public void throttleAndStickChangeSpeedHeadingAndAltitude()
	{
		SpatialManager core = PacfTestSupport.world();
		AiTorpedoBomber plane = new CorsairAircraft(GameAssets.usFaction);
		place(plane, 0, 0, 100);
		core.setSelected(plane);
		float speed = plane.getRadius();

		plane.scaler.setTarget(120);
		plane.rollServo.setTarget(30);
		plane.pitchServo.setTarget(10);
		fly(core, 150);

		assertEquals(120, plane.getRadius(), 0.01f);
		assertTrue(speed < 110);
		assertTrue(plane.getBoundsWidth() > 20 && plane.getBoundsWidth() < 180);
		assertTrue(plane.getMotion().zCoord > 110);
	}

	@Test
	public void bomberWaveLaunchesItsFlightWhenDue()
	{
		SpatialManager core = PacfTestSupport.world();
		AiTorpedoBomber target = new CorsairAircraft(GameAssets.usFaction);
		place(target, 0, 0, 100);
		MissionBase mission = new MissionBase("Probe", "title", "text", 3, true)
		{
		};
		core.updateHandler = s -> mission.update();
		BomberWaveTask wave = BomberWaveTask.create(GameAssets.ijnFaction, 2, new CarrierStrikeTask(), BomberKind.bomber, new TargetSelector(target));
		wave.setSpawnRange(10, 11);
		mission.tasks.add(wave);

		fly(core, 400);
		assertEquals(0, core.smallLists[1].size());
		fly(core, 150);

		assertEquals(2, core.smallLists[1].size());
		for (int i = 0; i < 2; i++)
		{
			AiBomber plane = (AiBomber) core.smallLists[1].get(i);
			assertTrue(plane.actions.peek() instanceof DiveBombAttack);
			assertEquals(4, plane.getBombCount());
		}
	}
}
