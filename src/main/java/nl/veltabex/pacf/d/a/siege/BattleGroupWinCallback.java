/*
 * Runnable set as the enemy fleet's onEmpty in BattleGroupMission. Running it ends that mission as
 * a win with two localized success texts and an empty third text.
 */
package nl.veltabex.pacf.d.a.siege;

import android.content.Context;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.resources2.StringResources;

class BattleGroupWinCallback implements Runnable
{
	final BattleGroupMission mission;
	
	BattleGroupWinCallback( BattleGroupMission mission )
	{
		this.mission = mission;
	}
	
	@Override
	public void run()
	{
		Context ctx = ActivityHolder.activity;
		mission.onGameOver( true, ctx.getString( StringResources.missionsucesstext_excellent_work ), ctx.getString( 
				StringResources.missionsucesstext_enemy_fleet_destroyed), "" );
	}
}
