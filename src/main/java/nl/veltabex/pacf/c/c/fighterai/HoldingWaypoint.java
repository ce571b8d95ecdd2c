/*
 * Waypoint leg that pops either when the point is reached or when the squadron accepts the plane's
 * claim, whichever comes first. It cannot be interrupted.
 */
package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.math.Vector3;

public class HoldingWaypoint extends Navigate
{
	public HoldingWaypoint(SpatialManager mgr, Aircraft actor, Vector3 waypoint, float cruiseSpeed)
	{
		super(mgr, actor, waypoint, cruiseSpeed);
	}

	@Override
	public void tick()
	{
		if (navigate()) plane.actions.pop();
		else if (plane.attachment.tryClaim(plane)) plane.actions.pop();
	}

	@Override
	public boolean isInterruptible()
	{
		return false;
	}
}
