/*
 * Base for events that launch a flight of aircraft. trigger picks a random AiHost on the factory's
 * team and, for deck launches, takes its squadron controller; without a carrier, a deck launch is
 * refused. buildEntities then tops the tracked list up to the planned count from planeFactory, and
 * subclasses' launch gives the planes their orders.
 */
package nl.veltabex.pacf.attack;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.EntityList;
import nl.veltabex.pacf.ai.AiHost;
import nl.veltabex.pacf.ai.AiSquadronManager;
import nl.veltabex.pacf.c.c.fighterai.AiFighter;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.c.c.fighterai.AircraftFactory;

/**
 * launches an air force squadron from a carrier
 */
public abstract class FlightTask extends EntityEvent
{
	public boolean fromDeck = true;
	public boolean landable = true;
	protected AircraftFactory planeFactory;
	final int team;
	AiSquadronManager squadron;

	/**
	 * The team comes from the aircraft factory.
	 */
	public FlightTask(AircraftFactory factory, int count, AttackTask template)
	{
		super(template);

		// Carrier strike templates place the planes themselves, so only other templates launch
		// from a deck.
		fromDeck = !(template instanceof CarrierStrikeTask);

		planeFactory = factory;
		// Planned size: buildEntities adds planes until the list reaches it, and
		// EntityEvent.trigger then sets startCount to the list size.
		startCount = count;
		this.team = factory.getTeam();
	}

	@Override
	public boolean trigger()
	{
		squadron = null;

		// first find a carrier
		AiHost carrier = ((AiHost) EntityList.pickRandomOfType(game.smallLists[team], AiHost.class));
		// A deck launch needs a carrier; when not launching from a deck, squadron stays null.
		if (carrier == null && fromDeck)
			return false;

		if (fromDeck)
			squadron = carrier.getController();
		return super.trigger();
	}

	@Override
	protected void buildEntities()
	{
		while (getEntityCount() < startCount)
			entities.add(createPlane());
	}

	Aircraft createPlane()
	{
		AiFighter plane = (AiFighter) planeFactory.select(null);
		// combatReady is set from landable.
		plane.combatReady = landable;
		if (DebugLog.loggingEnabled)
			DebugLog.logMessage("SIMGAME", "Flight " + hashCode() + " added plane " + plane.hashCode());
		return plane;
	}
}
