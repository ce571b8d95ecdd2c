/*
 * Mission step that, on activation, asks for a spawn location near the event's position using
 * getRadius. It stores that location in center and the bearing from it to the event's position in
 * bearing.
 */
package nl.veltabex.pacf.attack;

import nl.veltabex.core.DebugLog;
import nl.veltabex.math.Vector3;

public class ZoneAttackTask extends AttackTask
{
	public Vector3 center;

	protected float bearing;

	public float getRadius()
	{
		return 800;
	}

	@Override
	public void activate()
	{
		deployAt(event.getPosition());
	}

	public void deployAt(Vector3 position)
	{
		// Subclasses can widen the search by overriding getRadius; CarrierStrikeTask returns 1600.
		center = DebugLog.coreInstance.findSpawnLocation(position, getRadius(), 100);
		bearing = center.headingTo(position);

	}
}
