/*
 * After the zone attack has chosen its spawn point, gives the flagship of the event's fleet a ship
 * detector and a despawn action.
 */
package nl.veltabex.pacf.attack;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.DespawnAction;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.boatai.Fleet;
import nl.veltabex.pacf.boatai.ShipDetector;

/**
 * attaches a detector and a despawn action to the flagship of the event's fleet
 */
public class EscortScreenTask extends ZoneAttackTask
{
	public EscortScreenTask()
	{
	}

	@Override
	public void activate()
	{
		super.activate();
		// The cast needs a FleetEvent. activate runs from EntityEvent.trigger after buildEntities,
		// so factory.fleet already holds the fleet just built.
		Fleet fleet = ((FleetEvent) event).factory.fleet;
		ShipDetector detector = new ShipDetector(DebugLog.coreInstance, fleet.getFlagship());
		AbstractShip flagship = fleet.getFlagship();
		flagship.actions.add(detector);
		flagship.actions.add(new DespawnAction(DebugLog.coreInstance, flagship));
	}
}
