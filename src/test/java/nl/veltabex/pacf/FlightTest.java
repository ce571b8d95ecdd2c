package nl.veltabex.pacf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import nl.veltabex.AppHost;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.EntityList;
import nl.veltabex.core.behavior.AbstractBehavior;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.c.c.fighterai.Disengage;
import nl.veltabex.pacf.cockpit.ThrottleView;
import nl.veltabex.pacf.d.a.siege.SittingDuckMission;
import nl.veltabex.pacf.d.a.siege.TankInvasionMission;
import nl.veltabex.pacf.mission.MissionBase;
import nl.veltabex.pacf.tank.Tank;
import nl.veltabex.pacf.weapons.Bullet;
import nl.veltabex.resources2.Ids;
import nl.veltabex.resources2.StringResources;
import nl.veltabex.stubs.GpuStandIn;

/**
 * A mission started as the picker starts one past its licence check, flown on hand-driven
 * frames: controls, losing planes and the pause dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpuStandIn.class, qualifiers = "w800dp-h480dp-land")
public class FlightTest
{
	private final AppHost host = new AppHost();

	@After
	public void close()
	{
		host.close();
	}

	/**
	 * Boots, opens the picker and plays Tank Invasion (the plane starts airborne) as its Play
	 * would past the licence check.
	 */
	private FlightActivity fly() throws Exception
	{
		return fly(TankInvasionMission.class);
	}

	private FlightActivity fly(Class<? extends MissionBase> type) throws Exception
	{
		host.launch(300000);
		host.tap("ButtonSingleMission");
		host.play(type, true);
		host.frames(5, 800, 480);
		return (FlightActivity) host.top();
	}

	/** Touches the throttle at its top (full) and draws the view tree, which reads it. */
	private static void openThrottle(FlightActivity flight)
	{
		((ThrottleView) flight.findViewById(Ids.viewThrottle)).onTouchDown(0, 0);
		View root = flight.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void thePlayerFliesOnFullThrottleAndShoots() throws Exception
	{
		FlightActivity flight = fly();
		Aircraft plane = (Aircraft) DebugLog.coreInstance.getSelected();
		assertTrue(plane.launched);
		View throttle = flight.findViewById(Ids.viewThrottle);
		assertEquals(View.VISIBLE, throttle.getVisibility());
		openThrottle(flight);
		Vector3 start = plane.getMotion().copy();
		host.frames(30, 800, 480);
		assertEquals(120, plane.scaler.getTarget(), 0);
		assertTrue(plane.getMotion().distanceXY(start) > 10);

		host.tap("ButtonShoot");
		host.frames(10, 800, 480);
		Bullet bullet = null;
		for (int i = 0; i < DebugLog.coreInstance.largeList.size(); i++)
			if (bullet == null && DebugLog.coreInstance.largeList.getEntity(i).getParent() == plane)
				bullet = (Bullet) DebugLog.coreInstance.largeList.getEntity(i);
		assertNotNull(bullet);
		assertTrue(bullet.getMotion().distanceXY(plane.getMotion()) > 5);
	}

	/**
	 * Sitting Duck starts the player on the carrier's lift: once on deck, armed and on full
	 * throttle, the plane rolls off the bow without touching the deck and climbs when pulled up.
	 */
	@Test
	public void aDeckPlaneOnFullThrottleLeavesTheBowAliveAndClimbsWhenPulledUp() throws Exception
	{
		FlightActivity flight = fly(SittingDuckMission.class);
		Aircraft plane = (Aircraft) DebugLog.coreInstance.getSelected();
		host.frames(1900, 800, 480);
		for (int i = 0; i < 20 && !(plane.actions.peek() instanceof Disengage); i++)
			host.frames(20, 800, 480);
		host.tap("ButtonShoot");
		assertTrue(plane.isArmed());
		openThrottle(flight);
		for (int i = 0; i < 3; i++)
			flight.onOrientation(0, 0, -20, 0, 0, 0);
		host.frames(500, 800, 480);
		for (int i = 0; i < 40 && plane.getSprite().getParent() != null; i++)
			host.frames(5, 800, 480);
		assertNull(plane.getSprite().getParent());
		float released = plane.getMotion().zCoord;
		host.frames(100, 800, 480);
		assertFalse(plane.isDead());
		assertSame(plane, DebugLog.coreInstance.getSelected());
		assertTrue(plane.getMotion().zCoord > released + 5);
	}

	/**
	 * The map in a normal build: its surface starts and stops the render thread, a draw leaves the
	 * tanks' steering as it was, and a draw that throws (the surface gave no canvas) frees the
	 * core lock.
	 */
	@Test
	public void theMapRunsWithoutDebugLoggingAndDrawsWithoutTouchingTheWorld() throws Exception
	{
		FlightActivity flight = fly();
		SpatialManager core = DebugLog.coreInstance;
		MapSurfaceView map = (MapSurfaceView) flight.findViewById(Ids.MapSurfaceView);
		// held as a click on the map button holds it, so the thread skips its draws meanwhile
		core.lock.lock();
		try
		{
			map.surfaceCreated(map.getHolder());
			assertNotNull(map.renderThread);
			map.surfaceChanged(map.getHolder(), 0, 800, 480);
			map.surfaceDestroyed(map.getHolder());
		}
		finally
		{
			core.lock.unlock();
		}

		Tank tank = null;
		for (int i = 0; i < core.smallList.size() && tank == null; i++)
			if (core.smallList.getEntity(i) instanceof Tank)
				tank = (Tank) core.smallList.getEntity(i);
		Vector3 steering = ((AbstractBehavior) tank.getPath().getMembers().get(0)).getMotionState();
		Vector3 before = steering.copy();
		MapRenderThread drawer = new MapRenderThread(map);
		drawer.drawMap(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		assertEquals(0, steering.distance(before), 0);

		try
		{
			drawer.drawMap(null);
			fail();
		}
		catch (NullPointerException expected)
		{
		}
		assertFalse(core.lock.isHeldByCurrentThread());
		assertFalse(EntityList.skipThreadCheck);
	}

	@Test
	public void anEarlyCrashIsFreeAndLosingTheLastPlaneEndsTheMission() throws Exception
	{
		fly();
		MissionBase mission = MissionBase.activeMission;
		int lives = GameAssets.hud.maxPlanes;
		Actor first = crash(0);
		assertEquals(lives, GameAssets.hud.maxPlanes);
		assertNotSame(first, DebugLog.coreInstance.getSelected());
		assertFalse(mission.isEnded());

		GameAssets.hud.maxPlanes = 1;
		crash(13000);
		assertEquals(0, GameAssets.hud.maxPlanes);
		assertTrue(mission.isEnded());
		assertTrue(mission.failed);
		// the radio shows it after the retry notes: queued, or on the first line
		String over = host.top().getString(StringResources.pacificfighter_game_over_failure);
		boolean told = over.equals(((TextView) host.top().findViewById(Ids.TextViewInFlight1)).getText().toString());
		synchronized (MessageManager.getInstance())
		{
			for (Object message : MessageManager.getInstance().queue)
				told |= over.equals(((Message) message).line1);
		}
		assertTrue(told);
	}

	/** Puts the player's plane, flown for that many ms, into the sea and lets the frame see it. */
	private Actor crash(int flightMs)
	{
		Aircraft plane = (Aircraft) DebugLog.coreInstance.getSelected();
		plane.setFlightTime(flightMs);
		plane.getMotion().zCoord = 0;
		host.frames(3, 800, 480);
		return plane;
	}

	@Test
	public void backPausesResumeGoesOnAndQuitLeaves() throws Exception
	{
		fly();
		SpatialManager core = DebugLog.coreInstance;
		host.tap("back");
		assertTrue(core.isPaused());
		pauseButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(core.isPaused());
		assertFalse(core.lock.isHeldByCurrentThread());
		assertTrue(host.top() instanceof FlightActivity);

		host.tap("back");
		pauseButton(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(core.isPaused());
		assertTrue(host.top() instanceof SingleMissionActivity);
	}

	private void pauseButton(int which)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(which).performClick();
		host.settle();
	}
}
