package nl.veltabex.pacf.attack;

import nl.veltabex.core.DebugLog;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;

public class FlightDispatchTask extends AttackTask
{
	/**
	 * Expects event to be a FlightTask; any other event type throws a ClassCastException here.
	 */
	@Override
	public void activate()
	{
		// flight info is held in the flight event
		FlightTask flight = (FlightTask) event;

		// hand the planes to the AI squadron
		for (int i = 0; i < flight.getEntityCount(); i++)
		{
			// The check halts only with logging on; otherwise a null squadron or list still fails on
			// the next line.
			if (flight == null || flight.squadron == null || flight.entities == null)
				DebugLog.haltUnless(false);
			// Each plane in the flight is offered to the squadron in list order.
			flight.squadron.addAvailableAircraft(((Aircraft) flight.entities.get(i)));
		}
	}
}
