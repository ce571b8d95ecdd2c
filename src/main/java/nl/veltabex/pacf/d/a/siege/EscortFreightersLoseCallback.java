/*
 * Runnable set as the merchant convoy's onEmpty in EscortFreightersMission. Running it ends that
 * mission as a loss with the localized lose text and two empty strings.
 */
package nl.veltabex.pacf.d.a.siege;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.resources2.StringResources;

class EscortFreightersLoseCallback implements Runnable
{
	final EscortFreightersMission mission;
	
	EscortFreightersLoseCallback( EscortFreightersMission mission )
	{
		this.mission = mission;
	}
	
	@Override
	public void run()
	{
		mission.onGameOver( false, ActivityHolder.activity.getString( StringResources.mission_escortfreighters_lose ), "", "" );
	}
}
