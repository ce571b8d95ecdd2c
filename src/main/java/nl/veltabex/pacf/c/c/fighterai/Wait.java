/*
 * Holds a grounded plane, with its path disabled, until its launched flag is set, then pops
 * itself. It cannot be interrupted.
 */
package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.SpatialManager;

/**
 * A maneuver where a plane waits until it is launched
 */
public class Wait extends Maneuver
{
	public Wait(SpatialManager mgr, Aircraft ac)
	{
		super(mgr, ac);
		ready = false;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The path is switched off so the plane stays put while waiting.
		plane.getPath().setEnabled(false);
	}

	@Override
	public void tick()
	{
		super.tick();
		if (plane.launched) plane.actions.pop();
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
}
