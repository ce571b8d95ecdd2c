/*
 * Runnable whose run must fill fleet; FleetAttackTask stores itself in event.
 */
package nl.veltabex.pacf.attack;

import nl.veltabex.pacf.boatai.WarshipFleet;

public abstract class FleetFactory implements Runnable
{
    public WarshipFleet fleet;
    public FleetAttackTask event;
}
