/*
 * Runnable that ends TrainStraffeMission with a win: it completes the objective on strafeTarget,
 * then calls onGameOver with the strafe win text.
 */
package nl.veltabex.pacf.d.a.training;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.res.R;

/** runs when the target fleet is empty.
 * 
 */
class StraffeCompletion implements Runnable {

	final TrainStraffeMission mission;
	
	StraffeCompletion(TrainStraffeMission m) {
		mission=m;
	}
	
	@Override
	public void run() {
		mission.completeObjective(mission.strafeTarget);
		mission.onGameOver(true,ActivityHolder.activity.getString(R.string.mission_trainingstrafebomb_win),"","");
	}
		
	
}
