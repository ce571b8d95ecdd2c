/*
 * Posts a two-line message, built from two resource strings joined by a newline, that destroyers
 * are sighted and moving in on the carrier; DestroyerSpawner runs it as onComplete.
 */
package nl.veltabex.pacf.d.a.siege;

import android.content.Context;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.resources2.StringResources;

class DestroyersSightedHint implements Runnable
{
	final DestroyerSpawner spawner;
	DestroyersSightedHint(DestroyerSpawner spawner) { this.spawner = spawner; }

	@Override
	public void run()
	{
		Context c = ActivityHolder.activity;
		MessageManager.getInstance().postMessageText(null, c.getString(StringResources.mission_enemy_destroyers_sighted)+"\n"+c.getString(StringResources.mission_moving_in_on_carrier), 1, 3);
	}
}
