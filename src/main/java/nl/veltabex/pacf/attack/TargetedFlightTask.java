/*
 * Flight that picks its target when launched and orders each plane through attackWith. It succeeds
 * if the target is removed while planes remain, and fails if all planes are gone first.
 */
package nl.veltabex.pacf.attack;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.c.c.fighterai.AiTorpedoBomber;
import nl.veltabex.pacf.c.c.fighterai.AircraftFactory;

/**
 * flight that attacks a target chosen by a target selector
 */
public abstract class TargetedFlightTask extends FlightTask
{
	GraphicEntity target;

	protected abstract void attackWith(AiTorpedoBomber plane, GraphicEntity target);

	protected boolean resolved = false;
	protected TargetSelector selector;

	public TargetedFlightTask(AircraftFactory factory, int count, AttackTask template, TargetSelector selector)
	{
		super(factory, count, template);
		this.selector = selector;
	}

	@Override
	public boolean trigger()
	{
		// Cleared so that launch chooses a fresh target on every trigger.
		target = null;
		return super.trigger();
	}

	@Override
	public void onEnter(Actor target)
	{
		super.onEnter(target);

		// super.onEnter runs first so that active reflects this removal. Removal of the target
		// itself while planes remain counts as success, once per launch.
		if (!resolved && (active && this.target == target))
		{
			this.target = null;
			resolved = true;
			succeed();
		}

		// all entities are gone before the target was resolved
		if (!active && !resolved)
			fail();
	}

	@Override
	public boolean isReady()
	{
		// Not ready while no target is held, including after a success clears it.
		return target == null ? false : super.isReady();
	}

	@Override
	public boolean launch()
	{
		resolved = false;
		// Targets come from the other team: team 0 searches team 1, and any other team searches
		// team 0.
		target = selector.getTarget(team == 0 ? 1 : 0);

		if (target == null || !target.isEngaged())
			return false;
		else
		{
			for (int i = 0, j = getEntityCount(); i < j; i++)
				attackWith((AiTorpedoBomber) entities.get(i), target);
			return true;
		}
	}

	@Override
	public Vector3 getPosition()
	{
		return target.getMotion().copy();
	}
}
