/*
 * Abstract runnable that carries only a public warship fleet for subclasses to set.
 */
package nl.veltabex.pacf.attack;

import nl.veltabex.pacf.boatai.WarshipFleet;

public abstract class FleetHolder implements Runnable
{
	public WarshipFleet fleet;

}
