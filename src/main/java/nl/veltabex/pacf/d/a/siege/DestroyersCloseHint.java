/*
 * Posts a two-line message, built from two resource strings joined by a newline, saying enemy
 * destroyers are near the carrier and it is under attack; DestroyerSpawner runs it as onReached.
 */
package nl.veltabex.pacf.d.a.siege;

import android.content.Context;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.resources2.StringResources;

class DestroyersCloseHint implements Runnable
{
	final DestroyerSpawner spawner;
	DestroyersCloseHint(DestroyerSpawner spawner)
	{
		this.spawner = spawner;
	}
	@Override
	public void run()
	{
		Context c = ActivityHolder.activity;
		MessageManager.getInstance().postMessageText(null, c.getString(StringResources.mission_enemy_destroyers_close_to_carrier)+"\n"+c.getString(StringResources.mission_carrier_under_attack), 1, 3);
	}
}
