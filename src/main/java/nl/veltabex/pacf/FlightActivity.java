package nl.veltabex.pacf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.Core3dActivity;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.camera.CockpitCam;
import nl.veltabex.core.camera.TailBombCam;
import nl.veltabex.core.camera.TailCam;
import nl.veltabex.core.listener.TargetListener;
import nl.veltabex.gfx.android.OrientationCallback;
import nl.veltabex.gfx.android.OrientationSensor;
import nl.veltabex.gfx.android.SensorController;
import nl.veltabex.gfx.android.View3d;
import nl.veltabex.gfx.android.render.InteractiveNode;
import nl.veltabex.gfx.android.render.NodeRegistry;
import nl.veltabex.gfx.android.render.ShaderProgram;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.c.c.fighterai.AiBomber;
import nl.veltabex.pacf.c.c.fighterai.AiTorpedoBomber;
import nl.veltabex.pacf.cockpit.CockpitView;
import nl.veltabex.pacf.cockpit.ViewMode;
import nl.veltabex.pacf.mission.CarrierTrackingBase;
import nl.veltabex.pacf.mission.MissionBase;
import nl.veltabex.pacf.mission.WeaponType;
import nl.veltabex.pacf.d.a.testmissions.ObjectiveTestMission;
import nl.veltabex.pacf.weapons.Bomb;
import nl.veltabex.resources.effects.EffectsManager;
import nl.veltabex.resources2.Ids;
import nl.veltabex.resources2.Layouts;
import nl.veltabex.resources2.StringResources;

public class FlightActivity extends Core3dActivity implements TargetListener, OrientationCallback
{
	private CockpitView cockpit;
	private MapSurfaceView mapView;

	private ViewGroup viewContent;
	private long elapsed;
	private InteractiveNode cockpitTexture;
	private CockpitCam insideCamera = new CockpitCam(null);
	private TailCam chaseCamera = new TailCam(null);
	private TailCam chaseCameraAlt = new TailBombCam(null);

	// device tilt source, feeds onOrientation
	private final SensorController orientationSensor = new OrientationSensor(this);

	private static final Vector3 smoothedTilt = new Vector3();
	private static volatile float roll, pitch;

	AlertDialog pauseDialog;

	/**
	 * Per-frame cockpit, camera and bomb sight update.
	 */
	private void updateCockpit(final AiTorpedoBomber player)
	{

		// Once more than 10000 ms have elapsed, the start task is posted on every frame, not only
		// once.
		if (elapsed > 10000)
		{
			runOnUiThread(new FlightStartTask(this));
		}
		selectCamera();
		cockpit.update();

		final BombIndicator bi = (BombIndicator) IslandScene.getInstance().scene;
		// The bomb marker is hidden unless a live, uncontrolled bomber with zCoord motion of at
		// least 2 has bombs selected.
		if (player == null || player.isDead() || cockpit.isControlActive() || player.getMotion().zCoord < 2 || GameAssets.hud.weapon != WeaponType.BOMB)
		{
			bi.setBombMarker(false, null, 0);
		}
		else
		{
			// Marker size grows with that motion: at zCoord 10 it is 0.6 + 0.8 = 1.4.
			float markerDiameter = 0.6f + 0.08f * player.getMotion().zCoord;
			bi.setBombMarker(true, Bomb.computeTrajectory(player), markerDiameter);
		}
	}

	private void selectCamera()
	{
		Actor controlled = null;
		if (gameContext.getActiveState() != null)
		{
			controlled = (gameContext.getActiveState().getEntity());
		}

		// the user entity takes precedence over the target
		Actor userEntity = gameContext.getSelected();
		if (userEntity != null)
		{
			// The user entity always replaces the target when it exists.
			if (controlled != userEntity)
			{
				controlled = userEntity;
			}
		}

		if (controlled == null || gameContext.isPaused())
			return;

		// only launched aircraft switch cameras
		if (!(controlled instanceof Aircraft) || !((Aircraft) controlled).launched)
		{
			return;
		}
		
		if (cockpit.getViewMode() == ViewMode.INSIDE_VIEW)
		{
			insideCamera.setEntity(controlled);
			gameContext.setInitialState(insideCamera);
		}
		else
		{
			// use the chase cam; the alternative one while bombs are left
			chaseCamera.setEntity(controlled);
			chaseCameraAlt.setEntity(controlled);
			
			boolean isChangedView = false;
			
			if (controlled instanceof AiBomber)
			{
				isChangedView = !cockpit.isControlActive() && ((AiBomber) controlled).getBombCount() > 0;
			}
			
			// The camera is only switched when the user entity is in control; otherwise the chase
			// cams get the entity without becoming active.
			if (controlled == userEntity)
			{
				gameContext.setInitialState(isChangedView ? chaseCameraAlt : chaseCamera);
			}
		}
	}

	final void exit()
	{
		finish();
	}

	/**
	 * Undoes the pause of onBackPressed: releases the core lock, un-pauses the core and restarts
	 * the frame timer.
	 */
	final void resumeGame()
	{
		releaseCoreLock();
		DebugLog.coreInstance.resumeGame();
		DebugLog.coreInstance.render();
	}

	/**
	 * Per-frame update: camera tracking, debug text, cockpit and tilt input.
	 */
	@Override
	public void onScaleChanged(float pixels)
	{
		setElapsed(getElapsed() + gameContext.deltaMillis);

		// Tracking the map selection overrides the camera chosen earlier, but updateCockpit below
		// may set it again.
		if ((DebugLog.loggingEnabled || MissionBase.activeMission instanceof ObjectiveTestMission) && mapView.selectedItem != null && mapView.selectedItem instanceof GraphicEntity)
		{
			// default tracking on selected item
			if (gameContext.spatialIndex.getEntity() != mapView.selectedItem)
			{
				gameContext.spatialIndex.follow((GraphicEntity) mapView.selectedItem, 8);
			}
			gameContext.setInitialState(gameContext.spatialIndex);
		}

		if (isDebugTickDue())
		{
			int lastDist = (int) gameContext.spatialIndex.distance;
			// This assumes getTarget is non-null whenever the wake lock is acquired.
			setMessage("Fps:" + Integer.toString((int) gameContext.frameRate) + "R=" + Integer.toString(lastDist) + " " + gameContext.getActiveState().toString() + " " + gameContext.getStatus());
		}

		AiTorpedoBomber airborne = null;
		// get the user player
		if (gameContext.getSelected() instanceof AiTorpedoBomber)
			airborne = (AiTorpedoBomber) gameContext.getSelected();

		updateCockpit(airborne);

		if (airborne != null)
		{
			// pass on tilt input
			if (airborne.combatReady && !airborne.isDead())
			{
				// pitch and roll come from the sensor callback and are volatile because that
				// callback can run on another thread.
				airborne.pitchServo.setTarget(pitch);
				airborne.rollServo.setTarget(roll);
			}
		}

		MissionBase.activeMission.update();

	}

	/**
	 * Uses the device tilt as pitch and roll input.
	 */
	@Override
	public void onOrientation(float ax, float ay, float az, float sx, float sy, float sz)
	{
		if (DebugLog.coreInstance != null)
		{
			// low-pass filter the raw sensor values
			smoothedTilt.xCoord = (float) (0.5f * ax + smoothedTilt.xCoord * 0.5);
			smoothedTilt.yCoord = (float) (0.5f * ay + smoothedTilt.yCoord * 0.5);
			smoothedTilt.zCoord = (float) (0.5f * az + smoothedTilt.zCoord * 0.5);
			final float x = smoothedTilt.xCoord - sx;
			final float y = smoothedTilt.yCoord - sy;
			// sx, sy and sz are the neutral offsets; z is negated so the pitch sign matches the
			// device tilt.
			final float z = -(smoothedTilt.zCoord - sz);

			// Pitch is 1.25 times the z tilt, clamped to plus or minus 60.
			float pitchReading = (1.25f * z);

			// clamp pitch
			if (pitchReading < -60)
				pitchReading = -60;
			if (pitchReading > 60)
				pitchReading = 60;
			pitch = pitchReading;
			// Roll is twice the y tilt, clamped to plus or minus 80.
			float rollReading = 2 * y;
			// clamp roll
			if (rollReading > 80)
				rollReading = 80;
			if (rollReading < -80)
				rollReading = -80;
			roll = rollReading;
		}
	}

	public void setElapsed(long elapsed)
	{
		this.elapsed = elapsed;
	}

	/**
	 * Handle actor destruction.
	 */
	@Override
	public void onEnter(Actor target)
	{
		final MissionBase lastMission = MissionBase.activeMission;
		if (DebugLog.loggingEnabled)
		{
			if (target == gameContext.getSelected())
			{
				DebugLog.logEvent("SIMGAME", "User entity remove handler");
			}
		}
		// Only the user aircraft dying while the mission is still running costs a life or
		// respawns.
		if (target == gameContext.getSelected() && !lastMission.isEnded() && target instanceof Aircraft)
		{
			final Aircraft aircraft = (Aircraft) target;

			// A crash within 12000 ms of flight time costs no life, only a hint message.
			if (aircraft.getFlightTime() > 12000)
			{
				GameAssets.hud.maxPlanes--;
			}
			else
			{
				// early crash: no life lost
				MessageManager.getInstance().postMessageText(null, MessageManager.formatMessage(StringResources.quick_crash_you_get_a_free_retry_use_back_button_for_menu_to_calibrate_controls, null), 0, 4);
				MessageManager.getInstance().postMessageText(null, MessageManager.formatMessage(StringResources.note_controls_do_not_work_if_device_is_up_side_down, null), 0, 4);
			}
			lastMission.onPlayerDestroyed(aircraft);
			// Lives are checked after onPlayerDestroyed so the mission sees the loss before game
			// over or respawn.
			if (GameAssets.hud.maxPlanes <= 0)
			{
				lastMission.onGameOver(false, getString(StringResources.flightactivity_killed_by), aircraft.lastHitBy, "");
			}
			else
			{
				String respawnNote = lastMission != null && lastMission instanceof CarrierTrackingBase ? getString(StringResources.flightactivity_respawn_when_deck_is_clear) : "";
				MessageManager.getInstance().enqueueMessage(getString(StringResources.flightactivity_killed_by), aircraft.lastHitBy, respawnNote, getString(StringResources.flightactivity_planes_left) + GameAssets.hud.maxPlanes, 0, 3);
				lastMission.updateSpawns();
			}
		}
	}

	@Override
	public void onExit(Actor target)
	{
	}

	@Override
	public void onSelect(Actor target)
	{
	}

	@Override
	public void onReset()
	{
		cockpit = null;
		insideCamera = null;
		chaseCamera = null;
		chaseCameraAlt = null;
	}

	@Override
	protected void onBeforeResume()
	{
		super.onBeforeResume();
		// Cameras are rebuilt here because onReset and onDestroy null them.
		insideCamera = new CockpitCam(null);
		chaseCamera = new TailCam(null);
		chaseCameraAlt = new TailBombCam(null);
		setContentView(Layouts.frame3d);
		final View3d view = ((View3d) findViewById(Ids.view3d));
		setView3d(view);
		statusView = (TextView) findViewById(Ids.TextViewHeader);
		viewContent = ((ViewGroup) findViewById(Ids.view3dcontent));
		// if no debugging, text is invisible
		if (!DebugLog.loggingEnabled && statusView != null)
		{
			statusView.setVisibility(View.GONE);
		}

		mapView = (MapSurfaceView) findViewById(Ids.MapSurfaceView);

		// cockpitTexture is created in onCreate, which runs before this.
		cockpit = new CockpitView(mapView, getView3d(), viewContent, cockpitTexture);

		frameCallback = new SoundPreloadTask(this);
		selectCamera();
		cockpit.setViewMode(ViewMode.EXTERNAL_VIEW);
		setElapsed(0);
	}

	public void resetOrientationSensor()
	{
		orientationSensor.reset();
	}

	public long getElapsed()
	{
		return elapsed;
	}

	/**
	 * Handle going "back", i.e. back to the menu. Shows the pause dialog.
	 */
	@Override
	public void onBackPressed()
	{
		// A second back press while the pause lock is held by this thread releases it instead of
		// pausing again.
		if (DebugLog.coreInstance.lock.isHeldByCurrentThread())
		{
			DebugLog.coreInstance.lock.unlock();
		}
		else if (MissionBase.activeMission.isEnded())
		{
			// GAME OVER EXIT
			exit();
		}
		else
		{
			// The render lock is held while paused and is released by a later back press on this
			// thread.
			DebugLog.coreInstance.lock.lock();
			DebugLog.coreInstance.pauseGame();
			// pause the game and show a menu			
			final AlertDialog.Builder alert = new AlertDialog.Builder(ActivityHolder.activity);
			alert.setMessage(StringResources.flightactivity_game_paused);
			alert.setCancelable(true);
			alert.setPositiveButton(StringResources.flightactivity_resume_mission, new ResumeClickListener(this));
			alert.setNegativeButton(StringResources.flightactivity_quit_mission, new QuitClickListener(this));
			alert.setNeutralButton(StringResources.flightactivity_reset_orientation_sensor, new ResetNeutralPositionListener(this));
			pauseDialog = alert.create();
			pauseDialog.show();
		}
	}

	@Override
	public void onClick(View v)
	{
		// no action, as this screen is driven entirely by the gameloop
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final ShaderProgram basicShader = EffectsManager.basicEffect;
		// the cockpit cannot be built without it
		if (basicShader == null)
		{
			throw new RuntimeException("CKSnill");
		}
		this.cockpitTexture = new InteractiveNode("CockpitBMP", NodeRegistry.getInstance(), null, CockpitScene.cockpitSprite, basicShader, null);
		cockpitTexture.setColorIndex(0);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// drop references
		insideCamera = null;
		chaseCamera = null;
		chaseCameraAlt = null;
	}

	@Override
	protected void onPause()
	{
		releaseCoreLock();
		if (pauseDialog != null)
		{
			pauseDialog.dismiss();
			pauseDialog = null;
		}
		MessageManager.getInstance().stop();
		// The listener is removed before super.onPause and added before super.onResume, so actor
		// events are seen only while resumed.
		gameContext.smallList.scheduleListenerRemoval(this);
		super.onPause();
		orientationSensor.stop();
	}

	@Override
	protected void onResume()
	{
		gameContext.smallList.addListener(this);
		super.onResume();
		MessageManager.getInstance().start();
		orientationSensor.start();
	}
}
