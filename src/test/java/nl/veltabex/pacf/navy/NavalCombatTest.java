package nl.veltabex.pacf.navy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.gfx.android.render.NodeList;
import nl.veltabex.gfx.android.render.Renderer;
import nl.veltabex.gfx.android.render.SceneNode;
import nl.veltabex.gfx.environment.TerrainSection;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.PacfTestSupport;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.boatai.ShipWaypoint;
import nl.veltabex.pacf.boatai.ShipZigzag;
import nl.veltabex.pacf.gun.BaseGunTurret;
import nl.veltabex.pacf.ships.AvengerAircraft;
import nl.veltabex.pacf.ships.GridleyDestroyer;
import nl.veltabex.pacf.ships.TorpedoBoat;
import nl.veltabex.pacf.ships.ZeroAircraft;
import nl.veltabex.pacf.tank.Tank;
import nl.veltabex.pacf.units.ground.depot.TankDepot;
import nl.veltabex.pacf.units.ground.depot.TankDepotFactory;
import nl.veltabex.pacf.units.ground.sites.AttackGroundSite;
import nl.veltabex.pacf.weapons.Bomb;
import nl.veltabex.pacf.weapons.Shell;

/**
 * Ships, guns, weapons and tanks in the game's world on the real renderer (no GL), run through
 * SpatialManager's tick.
 */
@RunWith(RobolectricTestRunner.class)
public class NavalCombatTest
{
	private static void run(SpatialManager core, int frames, float dt)
	{
		for (int i = 0; i < frames; i++)
		{
			ShadowSystemClock.advanceBy(Duration.ofMillis((long) (dt * 1000)));
			core.onScaleChanged(dt);
		}
	}

	/** A ship of the given side, registered at the given point. */
	private static <T extends AbstractShip> T ship(T ship, float x, float y, float heading)
	{
		ship.getVelocity().set(x, y, 0);
		ship.autopilot.jumpTo(heading);
		ship.register();
		return ship;
	}

	@Test
	public void shipSailsToItsWaypointThenZigzags()
	{
		SpatialManager core = PacfTestSupport.world();
		GridleyDestroyer ship = ship(new GridleyDestroyer(GameAssets.usFaction), 0, 0, 0);
		ShipWaypoint waypoint = new ShipWaypoint(core, ship);
		waypoint.set(0, 400, 0);
		ShipZigzag zigzag = new ShipZigzag(core, ship, 0, 200, 50);
		ship.actions.add(waypoint);
		ship.actions.add(zigzag);
		for (int i = 0; i < 2000 && ship.actions.peek() == waypoint; i++)
			run(core, 1, 0.1f);

		assertTrue(ship.getMotion().distanceXY(waypoint) < 100);
		run(core, 1, 0.1f);
		Vector3 start = ship.getMotion().copy();
		// the first leg lies one leg length ahead, offset to one side
		assertEquals(200, zigzag.yCoord - start.yCoord, 5);
		assertEquals(50, Math.abs(zigzag.xCoord - start.xCoord), 5);
		float left = 0, right = 0;
		for (int i = 0; i < 2000; i++)
		{
			run(core, 1, 0.1f);
			left = Math.min(left, ship.getMotion().xCoord - start.xCoord);
			right = Math.max(right, ship.getMotion().xCoord - start.xCoord);
		}
		assertTrue(left < -15 && right > 15);
		assertTrue(ship.getMotion().yCoord - start.yCoord > 500);
		assertTrue(zigzag.yCoord - start.yCoord >= 600);
	}

	/** The renderer's scene queue holds the node: the real Renderer's own list, as drawFrame walks it. */
	private static boolean queued(SpatialManager core, GraphicEntity unit) throws Exception
	{
		Field queue = Renderer.class.getDeclaredField("sceneQueue");
		queue.setAccessible(true);
		return ((NodeList) queue.get(core.getRenderer())).indexOf((SceneNode) unit.getSprite()) >= 0;
	}

	@Test
	public void aSpawnedUnitIsQueuedForDrawingUntilItIsReset() throws Exception
	{
		SpatialManager core = PacfTestSupport.world();
		GridleyDestroyer ship = new GridleyDestroyer(GameAssets.usFaction);
		assertFalse(queued(core, ship));
		ship(ship, 0, 0, 0);
		assertTrue(queued(core, ship));
		ship.reset();
		assertFalse(queued(core, ship));
	}

	/** The plane's box clips the ship's side, while neither origin lies inside the other's box. */
	@Test
	public void overlappingBoxesCollideInTheCoresTick()
	{
		SpatialManager core = PacfTestSupport.world();
		GridleyDestroyer ship = ship(new GridleyDestroyer(GameAssets.ijnFaction), 1000, 1000, 0);
		AvengerAircraft plane = new AvengerAircraft(GameAssets.usFaction);
		plane.getVelocity().set(1009, 1030, 5);
		plane.register();
		core.setSelected(plane);
		for (int i = 0; i < 20 && plane.getHealthPercent() == 100; i++)
			run(core, 1, 0.02f);

		assertTrue(plane.getHealthPercent() < 100);
		assertTrue(ship.getHealthPercent() < 100);
	}

	@Test
	public void antiAircraftGunsAimAtAndHitAPassingPlane()
	{
		SpatialManager core = PacfTestSupport.world();
		GridleyDestroyer ship = ship(new GridleyDestroyer(GameAssets.usFaction), 0, 0, 0);
		ZeroAircraft plane = new ZeroAircraft(GameAssets.ijnFaction);
		plane.getVelocity().set(30, -250, 60);
		plane.register();
		boolean aimed = false;
		for (int i = 0; i < 500; i++)
		{
			run(core, 1, 0.05f);
			for (Object gun : ship.airGuns)
				aimed |= ((BaseGunTurret) gun).target == plane;
		}

		assertTrue(aimed);
		assertTrue(plane.getHealthPercent() < 100);
	}

	@Test
	public void mainGunsFireShellsAtTheSpeedTheTurretIsBuiltWith()
	{
		SpatialManager core = PacfTestSupport.world();
		ship(new GridleyDestroyer(GameAssets.usFaction), 0, 0, 0);
		ship(new GridleyDestroyer(GameAssets.ijnFaction), 0, 300, 180);
		ArrayList shells = new ArrayList();
		for (int i = 0; i < 600 && shells.isEmpty(); i++)
		{
			run(core, 1, 0.05f);
			core.largeList.collectOfType(shells, Shell.class);
		}

		assertFalse(shells.isEmpty());
		// the destroyers' main turrets are built with 4000
		assertEquals(4000, ((Shell) shells.get(0)).getRadius(), 0);
	}

	@Test
	public void bombAndTorpedoDamageAndSinkAShip()
	{
		SpatialManager core = PacfTestSupport.world();
		GridleyDestroyer ship = ship(new GridleyDestroyer(GameAssets.usFaction), 1000, 1000, 0);
		AvengerAircraft bomber = new AvengerAircraft(GameAssets.ijnFaction);
		bomber.getVelocity().set(1000, 1010, 40);
		Bomb bomb = new Bomb(bomber);
		bomber.getSprite().addChild(bomb.graphics);
		bomb.release();
		run(core, 60, 0.05f);

		assertTrue(ship.getHealthPercent() > 0 && ship.getHealthPercent() < 100);
		TorpedoBoat boat = ship(new TorpedoBoat(GameAssets.ijnFaction), 1080, 1000, 270);
		boat.findReadyTube().launch();
		for (int i = 0; i < 300 && !ship.isDead(); i++)
			run(core, 1, 0.1f);

		assertTrue(ship.isDead());
		run(core, 600, 0.1f);
		assertTrue(ship.getMotion().zCoord < -5);
		assertFalse(core.smallList.contains(ship));
	}

	@Test
	public void depotsSpawnTanksThatDriveAndFireAtTheEnemySite()
	{
		SpatialManager core = PacfTestSupport.world();
		TerrainSection map = new TerrainSection(null, IslandScene.getInstance().islandTexture, new Vector3(0, 0, 0), 1000, 1000);
		AttackGroundSite us = new AttackGroundSite(GameAssets.usFaction, map, 50, 50);
		us.addElement(new TankDepotFactory(), 50, 50, 0);
		us.register();
		AttackGroundSite enemy = new AttackGroundSite(GameAssets.ijnFaction, map, 50, 65);
		enemy.addElement(new TankDepotFactory(), 50, 65, 180);
		enemy.register();
		TankDepot enemyDepot = (TankDepot) core.smallLists[1].get(0);
		for (int i = 0; i < 5000 && enemyDepot.getHealthPercent() == 100; i++)
			run(core, 1, 0.1f);


		ArrayList tanks = new ArrayList();
		core.smallLists[0].collectOfType(tanks, Tank.class);
		assertTrue(tanks.size() > 1);
		assertEquals(tanks.size(), GameAssets.Limits.tankCount[0]);
		float farthest = 0;
		for (Object tank : tanks)
			farthest = Math.max(farthest, ((Tank) tank).getMotion().distanceXY(us.getVelocity()));
		assertTrue(farthest > 50);
		assertTrue(enemyDepot.getHealthPercent() < 100);

		((Tank) tanks.get(0)).die();
		assertEquals(tanks.size() - 1, GameAssets.Limits.tankCount[0]);
	}
}
