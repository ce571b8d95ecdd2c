/*
 * Strategy that picks an actor on behalf of a given owner.
 */
package nl.veltabex.core.actor;

public abstract class TargetSelector
{
	public abstract Actor select(Actor owner);
}
