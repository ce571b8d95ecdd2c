/*
 * Element template for GroundSite: each select call builds a new TankDepot.
 */
package nl.veltabex.pacf.units.ground.depot;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.TargetSelector;

public class TankDepotFactory extends TargetSelector {

	@Override
	public Actor select(Actor parent) {
		return new TankDepot(parent);
	}
}
