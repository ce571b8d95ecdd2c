/*
 * Follow action over GraphicEntity actors, built with the value 1100, that flags the aircraft as
 * parked as soon as it starts.
 */
package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.FollowAction;
import nl.veltabex.core.actor.GraphicEntity;

public class Disable extends FollowAction
{
	private final Aircraft plane;

	public Disable(SpatialManager spatialMgr, Aircraft actor)
	{
		super(spatialMgr, actor, GraphicEntity.class, 1100);
		plane = actor;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		plane.parked = true;
	}

}
