package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.SpatialManager;

/**
 * Waits until the aircraft is armed or no longer the selected one
 */
public class Disengage extends Maneuver
{
	public Disengage(SpatialManager mgr, Aircraft ac)
	{
		super(mgr, ac);
		ready = false;
	}

	@Override
	public void tick()
	{
		super.tick();

		if (plane.isArmed() || plane != game.getSelected())
		{
			plane.engineOff = false;
			float speed = plane.scaler.getTarget();
			// Drops the current value to 0 and then restores the old target, so the plane ramps
			// back up from zero.
			plane.scaler.jumpTo(0);
			plane.scaler.setTarget(speed);
			plane.actions.pop();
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
}
