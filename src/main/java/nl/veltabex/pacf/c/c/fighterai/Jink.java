package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.util.Timer;
import nl.veltabex.pacf.GameAssets;

/**
 * A maneuver where a plane randomly changes its course
 */
public class Jink extends Maneuver
{
	final Timer jinkTimer = new Timer(0);
	final Timer pauseTimer = new Timer(500);

	public Jink(SpatialManager mgr, Aircraft ac)
	{
		super(mgr, ac);
	}

	public void scheduleJink(int msec)
	{
		jinkTimer.setDuration(msec);
		jinkTimer.start();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		pauseTimer.reset();
	}

	@Override
	public void tick()
	{
		super.tick();

		// Near the ground, a negative pitch is reset to 0 so the plane does not keep sinking.
		if (plane.getMotion().zCoord < 10 && plane.pitchServo.getValue() < 0) plane.pitchServo.setTarget(0);

		// Near the ceiling, a positive pitch forces an immediate new jink.
		if (plane.getMotion().zCoord > GameAssets.Limits.maxAltitude - 10 && plane.pitchServo.getValue() > 0) jink();

		// A duration of 0 means no jink was scheduled, so the plane keeps jinking until
		// scheduleJink is called.
		if (jinkTimer.getDuration() != 0 && jinkTimer.isElapsed() && !inhibited)
		{
			plane.actions.pop();
		}
		else if (pauseTimer.isElapsed())
		{
			jink();
		}
	}

	public void jink()
	{
		// Gives only 0, 1 or 2; case 3 is reached only by falling through from case 2.
		int type = (int) ((float) Math.random() * 3);
		float intensity = (float) Math.random();

		switch (type)
		{
			case 2:
				// climb, unless near the ceiling

				if (plane.getMotion().zCoord < GameAssets.Limits.maxAltitude - 15)
				{
					plane.pitchServo.setTarget(20 + 30 * intensity);
					plane.rollServo.setTarget(-10 + 20 * intensity);
					break;
				}
			case 3:
				// dive, unless near the ground; otherwise fall through to a level turn
				if (plane.getMotion().zCoord > 15)
				{
					plane.pitchServo.setTarget(-20 - 15 * intensity);
					plane.rollServo.setTarget(-10 + 20 * intensity);
					break;
				}
			case 0:
				// level turn
				plane.pitchServo.setTarget(0);
				plane.rollServo.setTarget(-10 - (intensity * 20));
				break;
			case 1:
				// level turn the other way
				plane.pitchServo.setTarget(0);
				plane.rollServo.setTarget(10 + intensity * 20);
				break;
		}

		// Pause is 2000 ms plus up to 500 ms per level; for example, level 4 gives between 2000
		// and 4000 ms.
		pauseTimer.setDuration(2000 + (int) (plane.getLevel() * 500 * Math.random()));
		pauseTimer.start();
	}

	public String toString()
	{
		return "JINX";
	}
}
