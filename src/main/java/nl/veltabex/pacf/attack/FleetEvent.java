/*
 * Event whose tracked entities are the ships of a fleet from a FleetFactory; each build removes
 * the previous fleet's ships and runs the factory again.
 */
package nl.veltabex.pacf.attack;

import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.boatai.Fleet;

public abstract class FleetEvent extends EntityEvent
{
	protected Fleet fleet;

	protected final FleetFactory factory;

	public FleetEvent(FleetFactory factory, AttackTask template)
	{
		super(template);
		// A factory is required, because buildEntities runs it on every trigger.
		if (factory == null)
			throw new RuntimeException("No F.C");
		this.factory = factory;
	}

	/**
	 * replaces the tracked entities with the ships of a newly created fleet
	 */
	@Override
	protected void buildEntities()
	{
		entities.clear();
		if (fleet != null)
			fleet.removeAllShips();
		factory.run();
		fleet = factory.fleet;

		if (fleet == null)
			throw new RuntimeException("no fleet created");
		for (int i = 0; i < fleet.getShips().size(); i++)
			entities.add(((AbstractShip) fleet.getShips().get(i)));
	}

}
