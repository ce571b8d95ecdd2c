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
	final Aircraft launchingPlane;

	public Launch(SpatialManager mgr, Aircraft ac)
	{
		super(mgr, ac);
		launchingPlane = ac;
		ready = false;
	}

	@Override
	public void onStart()
	{
		launchingPlane.arm();
		launchingPlane.speedControl.setSpeed(14f);

		// The selected aircraft keeps its current speed target; every other aircraft is pushed
		// toward its long range value.
		if (launchingPlane != game.getSelected()) launchingPlane.speedControl.setTarget(launchingPlane.getLongRange());
	}

	@Override
	public void tick()
	{
		super.tick();

		// The plane leaves once its y in the carrier's frame passes 3 plus the minimum y of the
		// deck's mesh.
		float releaseY = (3 + launchingPlane.attachment.getGraphics().getBounds().getMin().yCoord);

		DebugLog.check(launchingPlane.getSprite().getParent() != null);

		if (launchingPlane.getPosition().yCoord > releaseY)
		{
			launchingPlane.actions.pop();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();

		// Order matters: the plane is attached and its landing gear retracted before its path is
		// reactivated.
		launchingPlane.attachTo();
		launchingPlane.speedControl.setSpeed(9f);
		launchingPlane.landingGear.retract(false);
		launchingPlane.pitchTrimServo.setTarget(0f);

		// Only AiFighter carries combatReady; other aircraft skip this step.
		if (launchingPlane instanceof AiFighter) ((AiFighter) launchingPlane).combatReady = true;
		launchingPlane.getPath().setEnabled(true);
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
