/*
 * Base for fighter maneuvers: an Action that also keeps its controller in owner, typed as
 * AiFighter.
 */
package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.Action;

public class AiManeuver extends Action
{
	final AiFighter owner;

	public AiManeuver(SpatialManager man, AiFighter controller)
	{
		super(man, controller);
		this.owner=controller;
	}
}
