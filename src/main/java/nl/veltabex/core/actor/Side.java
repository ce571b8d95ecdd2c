package nl.veltabex.core.actor;

/**
 * Roughly divides the sides of an actor.
 */
public enum Side
{
	/**
	 * The quadrants are assigned in Actor.getDirectionTo().
	 */
	FRONT, REAR, LEFT, RIGHT;
}
