package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.Action;
import nl.veltabex.core.actor.GraphicEntity;

/**
 * Base action for an aircraft, keeping a typed reference to it
 */
public class Maneuver extends Action
{
	/**
	 * When set, keeps Jink from advancing once its jink timer has elapsed.
	 */
	boolean inhibited = false;
	Aircraft plane;

	public Maneuver(SpatialManager mgr, Aircraft actor)
	{
		super(mgr, actor);
		this.plane = actor;
	}

	/**
	 * Keeps the typed plane reference in step when the actor is swapped after construction.
	 */
	@Override
	protected void setActor(GraphicEntity actor)
	{
		super.setActor(actor);
		this.plane = (Aircraft) actor;
	}

	public boolean isInterruptible()
	{
		return true;
	}
}
