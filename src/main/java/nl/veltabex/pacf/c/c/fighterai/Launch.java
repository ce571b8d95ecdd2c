package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;

/**
 * Represents a grounded plane waiting to take off
 */
public class Launch extends Maneuver
{
	/**
	 * Holds the same aircraft as plane, but final, so it cannot drift after a setActor call.
	 */
	final Aircraft plane2;

	public Launch(SpatialManager mgr, Aircraft ac)
	{
		super(mgr, ac);
		plane2 = ac;
		ready = false;
	}

	@Override
	public void onStart()
	{
		plane2.arm();
		plane2.scaler.setSpeed(14f);

		// The selected aircraft keeps its current speed target; every other aircraft is pushed
		// toward its long range value.
		if (plane2 != game.getSelected()) plane2.scaler.setTarget(plane2.getLongRange());
	}

	@Override
	public void tick()
	{
		super.tick();

		// Advance threshold is 3 plus the squadron's graphic height, so a higher deck needs a
		// faster climb rate before the plane leaves.
		float speed = (3 + plane2.attachment.getGraphics().getBounds().getMin().yCoord);

		DebugLog.setDebugOutput(plane2.getSprite().getParent() != null);

		if (plane2.getVelocity().yCoord > speed)
		{
			plane2.actions.pop();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();

		// Order matters: the plane is attached and its AI controller disabled before its path is
		// reactivated.
		plane2.attachTo();
		plane2.scaler.setSpeed(9f);
		plane2.aiController.retract(false);
		plane2.throttleServo.setTarget(0f);

		// Only AiFighter carries enabled2; other aircraft skip this step.
		if (plane2 instanceof AiFighter) ((AiFighter) plane2).enabled2 = true;
		plane2.getPath().setEnabled(true);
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

	public String toString()
	{
		return "LAUN";
	}
}
