package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.camera.OrbitCam;
import nl.veltabex.pacf.resources.DrawableIds;
import nl.veltabex.render.SoundControl;

/**
 * Performs a crash by stalling, then diving
 */
public class Crash extends Maneuver
{
	private CrashStage stage;
	private boolean turnRight = true;
	private float startAltitude = -1;
	public final OrbitCam crashCam = new OrbitCam(null);
	private final SoundControl diveAlarm;

	public Crash(SpatialManager mgr, Aircraft ac)
	{
		super(mgr, ac);

		diveAlarm = mgr.getRenderer().createSound(null, DrawableIds.rec_divebomb, 0.8f, 1, 225);
		diveAlarm.setFlags(true, false);

		ready = false;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		plane.getPath().setEnabled(false);
		plane.pitchServo.setTarget(-20 - (10 * (float) Math.random()));

		// The sign of the current roll picks the direction of the spiral, and the initial roll
		// target is a random fraction of plus or minus 90.
		turnRight = plane.rollServo.getValue() > 0;
		plane.rollServo.setTarget((turnRight ? 90 : -90) * (float) Math.random());

		stage = CrashStage.STALL;

		crashCam.follow(plane, 15);
		crashCam.configure(30, 8, "Crashing");
		// The crash camera is queued once, at the start; tick never queues it again.
		game.getCamSelector().addCandidate(crashCam);

		plane.graphics.removeSound(plane.engineSound);
	}

	@Override
	public void tick()
	{
		super.tick();

		switch (stage)
		{
			case STALL:
				if (plane.pitchServo.isAtTarget() && plane.rollServo.isAtTarget())
				{
					plane.graphics.removeSound(plane.engineSound);
					plane.graphics.addSound(diveAlarm);
					// Recorded as the reference for adjustAlarm; until STALL ends it stays at -1.
					startAltitude = plane.getPosition().zCoord;
					stage = CrashStage.DIVE;
					// Both servos must settle before the dive starts, so a servo that never
					// settles keeps the plane in STALL.
					plane.speedControl.setTarget(125);
				}
				break;
			case DIVE:

				// Roll target grows by 50 per second in the chosen direction, so the spiral
				// tightens for as long as the dive lasts.
				plane.rollServo.setTarget(plane.rollServo.getTarget() + ((turnRight ? 1 : -1) * 50) * game.deltaTime);

				// Pitch is lowered by 2 per second and stops being pushed once it passes -90.
				if (plane.pitchServo.getTarget() > -90f) plane.pitchServo.setTarget(plane.pitchServo.getTarget() - 2 * game.deltaTime);

				adjustAlarm();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public boolean isComplete()
	{
		return true;
	}

	@Override
	public boolean isInterruptible()
	{
		return false;
	}

	public void adjustAlarm()
	{
		// Negative values are clamped to 0, so the zoom reaches its largest value at or below
		// zero.
		float dist = plane.getMotion().zCoord;

		if (dist < 0) dist = 0;

		// Zoom goes from 0.8 at the start altitude to 1.3 at 0; for example, a start of 100 and a
		// current value of 50 gives 1.05.
		float scale = (startAltitude - dist) * (0.5f / startAltitude) + 0.8f;
		diveAlarm.setRate(scale);
	}

	public String toString()
	{
		return "CRSH";
	}
}
