/*
 * Ends SittingDuckMission as a win when the enemy group empties, after marking the objective
 * complete; it passes empty strings for the two remaining texts.
 */
package nl.veltabex.pacf.d.a.siege;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.resources2.StringResources;

class SittingDuckWinTask implements Runnable
{
	final SittingDuckMission mission;
	SittingDuckWinTask(SittingDuckMission mission) { this.mission = mission; }
	@Override
	public void run() 
	{
		// This passes the carrier, not the duck fleet, to completeObjective.
		mission.completeObjective(mission.carrier);
		mission.onGameOver(true, ActivityHolder.activity.getString(StringResources.mission_sittingduck_win), "", "");
	}
}
