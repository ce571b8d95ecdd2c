/*
 * Runnable that ends TrainTorpedoMission with a win: it completes the objective on torpedoTarget,
 * then calls onGameOver with the success text.
 */
package nl.veltabex.pacf.d.a.training;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.res.R;

/** runs when the target fleet is empty.
 * 
 */
class TorpedoCompletion implements Runnable {

	final TrainTorpedoMission mission;
	
	TorpedoCompletion(TrainTorpedoMission m) {
		mission=m;
	}
	
	@Override
	public void run() {
		mission.completeObjective(mission.torpedoTarget);
		mission.onGameOver(true,ActivityHolder.activity.getString(R.string.missionsucesstext_excellent_work),"","");
	}
		
	
}
