/*
 * Strafe-and-bomb training: the player's carrier group spawns at 5000,5000, and a one-ship enemy
 * group spawns at 4500,5500 with its flagship's anti-aircraft fire turned off. When rs is false,
 * the enemy fleet's onEmpty runs StraffeCompletion, which wins the mission, and five hints are
 * queued. When rs is true, only the carrier limits are set to 1 and 1.
 */
package nl.veltabex.pacf.d.a.training;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.boatai.Fleet;
import nl.veltabex.pacf.boatai.ShipFactory;
import nl.veltabex.pacf.boatai.ShipZigzag;
import nl.veltabex.pacf.mission.CarrierTrackingBase;
import nl.veltabex.pacf.navy.SurfaceShip;
import nl.veltabex.res.R;

/** train the player in a strafing and bombing mission. he needs to sink a target ship
 * whose anti-aircraft fire is disabled.
 *
 */
public class TrainStraffeMission extends CarrierTrackingBase {

	public TrainStraffeMission() {
		super("MissionTrainStraffe",
				ActivityHolder.activity.getString(R.string.mission_trainingstrafebomb_title),
				ActivityHolder.activity.getString(R.string.mission_trainingstrafebomb_description),
				1, false);
	}

	/**
	 * Package-private so StraffeCompletion can pass it to completeObjective.
	 */
	SurfaceShip strafeTarget;
	
	
	@Override
	public void onStart(boolean rs) {
		super.onStart(rs);

		IslandScene.getInstance().selectSky(1);

		Fleet f = ShipFactory.spawnBattleGroup(this.primaryTeam, 1, 0, 4,
				new Vector3(5000, 5000, 0), 35,		18);
		carrier = f.findCapitalShip();
		carrier.actions.add(new ShipZigzag(gameContext,carrier,35,500,20));
		f.register();
		
		// f is reassigned here, so everything after this refers to the enemy fleet, including the
		// onEmpty hook.
		f = ShipFactory.spawnBattleGroup(this.secondaryTeam, 0, 0,
				1, new Vector3(4500, 5500, 0), 0, 0);
		// The cast throws ClassCastException if the flagship is not a SurfaceShip.
		strafeTarget = (SurfaceShip)f.getFlagship();
		strafeTarget.aaEnabled=false;
		f.register();

		
		if (rs) {
			// No onEmpty hook is set on this path, so sinking the target does not run
			// StraffeCompletion.
			carrier.getController().setLimits(1, 1);
		}
		else {
			f.onEmpty = new StraffeCompletion(this);
			
			MessageManager.getInstance().postMessage(null,
					R.string.mission_trainingstrafebomb_hint1, 0, 3);
			MessageManager.getInstance().postMessage(null,
					R.string.mission_trainingstrafebomb_hint2, 1, 3);
			MessageManager.getInstance().postMessage(null,
					R.string.mission_trainingstrafebomb_hint3, 2, 3);
			MessageManager.getInstance().postMessage(null,
					R.string.mission_trainingstrafebomb_hint4, 3, 3);
			MessageManager.getInstance().postMessage(null,
					R.string.mission_trainingstrafebomb_hint5, 4, 3);

		}
	}
	
	/**
	 * can a timelimit be enforced for the mission?
	 * 
	 * @return whether a timelimit should be enforced.
	 */
	@Override
	protected boolean hasTimeLimit() {
		return false;
	}
	
	
}
