package nl.veltabex.pacf.attack;

import nl.veltabex.core.actor.DespawnAction;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.c.c.fighterai.Disable;

/**
 * Spawns the flight in a stepped formation at a point twice as far out as the base zone radius.
 */
public class CarrierStrikeTask extends ZoneAttackTask
{
	@Override
	public void activate()
	{
		// Cast before super.activate so a wrong event type fails before anything is placed.
		FlightTask flight = (FlightTask) event;

		super.activate();

		// offset between consecutive planes in the formation
		Vector3 delta = new Vector3(7, 15, -4);
		// The spacing is turned to the attack bearing plus 135 degrees, wrapped to below 360.
		delta.rotate(0, 0, (bearing + 135) % 360);

		// Copied so that stepping pos does not move center.
		Vector3 pos = center.copy();

		// The first plane starts between 10 and 60 in height.
		float alt = (float) Math.random() * 50 + 10;
		for (int i = 0; i < flight.getEntityCount(); i++)
		{
			Aircraft plane = (Aircraft) flight.entities.get(i);
			// The position is written into the plane's position; the altitude is set below after
			// register.
			plane.getPosition().copyFrom(pos);
			plane.getHeading().set(0, 0, bearing);
			plane.register();
			// Each plane sits 4 higher than the previous one; with 3 planes starting at 20 they
			// are at 20, 24 and 28.
			plane.getPosition().zCoord = alt;
			alt += 4;
			pos.add(delta);

			// Disable is added before despawn, so it is earlier in each plane's action list.
			plane.actions.add(new Disable(flight.game, plane));
			plane.actions.add(new DespawnAction(flight.game, plane));

		}
	}

	@Override
	public float getRadius()
	{
		// Twice the base radius of 800.
		return 1600;
	}
}
