package nl.veltabex.core.behavior;

import nl.veltabex.core.actor.Actor;

/**
 * Weighs an actor of a TargetGroup; 0 leaves it out.
 */
public interface WeightFunction
{
	/**
	 * 0 or less leaves the actor out; larger values scale its share.
	 */
	float weigh(Actor target);
}
