/*
 * Base mission step with an empty activate; EntityEvent's constructor points event at itself.
 */
package nl.veltabex.pacf.attack;

public class AttackTask
{
	public EntityEvent event;

	public void activate()
	{
	}
}
