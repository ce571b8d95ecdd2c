package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.util.Timer;
import nl.veltabex.math.Vector3;

/**
 * Navigates to a position, then advances to the next action
 */
public class Navigate extends Maneuver
{
	private final Timer timer = new Timer(500);
	protected boolean steering = false;
	final float cruiseSpeed;

	public Navigate(SpatialManager mgr, Aircraft actor, Vector3 waypoint, float cruiseSpeed)
	{
		super(mgr, actor);
		copyFrom(waypoint);
		this.cruiseSpeed = cruiseSpeed;
	}

	/**
	 * Always returns false; arrival is decided by the caller.
	 */
	public static boolean steerToward(SpatialManager spatialMgr, Aircraft actor, Vector3 waypoint)
	{
		float angle = actor.getMotion().headingDelta(actor.getBoundsWidth(), waypoint);

		float angleY = angle;

		if (Math.abs(angle) < 35)
		{
			// Within 35 degrees the turn is halved to avoid overshooting; for example, 30 becomes
			// 15.
			angleY /= 2;
		}

		if (angleY > 75)
		{
			angleY = 75;
		}
		if (angleY < -75)
		{
			angleY = -75;
		}

		// Horizontal corrective turn
		actor.rollServo.setTarget(angleY);

		// Vertical correction

		float tgtPitch = waypoint.zCoord - actor.getMotion().zCoord;

		if (tgtPitch > 45)
		{
			tgtPitch = 45;
		}
		if (tgtPitch < -45)
		{
			tgtPitch = -45;
		}

		actor.pitchServo.setTarget(tgtPitch);

		return false;
	}

	public static boolean steerTowardScaled(SpatialManager spatialMgr, Aircraft actor, Vector3 waypoint, float scale)
	{
		float angle = actor.getMotion().headingDelta(actor.getBoundsWidth(), waypoint);
		// Heading is scaled by 3 times scale and clamped to plus or minus 85.
		float angleY = angle * (3 * scale);

		if (angleY > 85) angleY = 85;
		if (angleY < -85) angleY = -85;

		// Horizontal corrective turn
		actor.rollServo.setTarget(angleY);

		// Vertical correction

		float pitch = actor.getVelocity().pitchTo(waypoint);

		if (pitch > 70) pitch = 70;
		if (pitch < -70) pitch = -70;

		// Pitch
		actor.pitchServo.setTarget(pitch);

		return false;
	}

	public void onStart()
	{
		plane.scaler.setTarget(cruiseSpeed);
		steering = false;
	}

	@Override
	public void tick()
	{
		super.tick();

		// keep steering until the waypoint is reached
		if (navigate()) actor.actions.pop();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	protected boolean navigate()
	{
		// Calls Action.tick directly, so subclasses that skip super.tick still get it.
		super.tick();

		// Arrival is within 20 units in XY; altitude is ignored.
		if (isNearXY(plane.getMotion(), 20)) return true;

		// Steering is reissued only when the timer reports elapsed.
		if (timer.isElapsed())
		{
			steerToward(game, plane, this);
		}

		return false;
	}

	public String toString()
	{
		return "NAVI";
	}
}
