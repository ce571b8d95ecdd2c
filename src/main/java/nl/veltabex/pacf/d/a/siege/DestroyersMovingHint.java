/*
 * Posts the destroyers-moving-out message by resource id; DestroyerSpawner runs it as the
 * approach's onExpired callback.
 */
package nl.veltabex.pacf.d.a.siege;

import nl.veltabex.pacf.MessageManager;
import nl.veltabex.resources2.StringResources;

class DestroyersMovingHint implements Runnable
{
	final DestroyerSpawner spawner;
	DestroyersMovingHint(DestroyerSpawner spawner)
	{
		this.spawner = spawner;
	}
	@Override
	public void run()
	{
		MessageManager.getInstance().postMessage(null, StringResources.mission_enemy_destroyers_moving_out, 1, 3);
	}
}
