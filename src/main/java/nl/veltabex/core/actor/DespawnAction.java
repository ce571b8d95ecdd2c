/*
 * Removes a spawned actor from the game's small list when started, halting if the actor was not
 * spawned.
 */
package nl.veltabex.core.actor;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;

public class DespawnAction extends Action
{
	public DespawnAction(SpatialManager game, GraphicEntity actor)
	{
		super(game, actor);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		DebugLog.haltUnless(actor.isSpawned());
		game.smallList.remove(actor);
	}
}
