/*
 * Runnable set as the enemy fleet's onEmpty in HornetsNestMission. Running it ends that mission as
 * a win with the same texts its onSelect path uses.
 */
package nl.veltabex.pacf.d.a.siege;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.resources2.StringResources;

class HornetsNestWinCallback implements Runnable
{
	final HornetsNestMission mission;

	HornetsNestWinCallback(HornetsNestMission mission)
	{
		this.mission = mission;
	}

	@Override
	public void run()
	{
		mission.onGameOver( true, ActivityHolder.activity.getString( StringResources.missionsucesstext_excellent_work ), 
				ActivityHolder.activity.getString( StringResources.mission_hornetsnest_win ), "" );
	}
}
