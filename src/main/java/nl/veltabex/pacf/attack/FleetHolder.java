package nl.veltabex.pacf.attack;

import nl.veltabex.pacf.world.units.ships.TaskForce;

/**
 * Holds a built task force for whoever runs it.
 */
public abstract class FleetHolder implements Runnable
{
	public TaskForce fleet;

}
