package nl.veltabex.pacf.d.a.training;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.boatai.ShipFactory;
import nl.veltabex.pacf.boatai.ShipZigzag;
import nl.veltabex.pacf.boatai.WarshipFleet;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.mission.CarrierTrackingBase;
import nl.veltabex.res.R;

public class CarrierTakeoffTrainingMission extends CarrierTrackingBase {

	boolean finished = false;

	public CarrierTakeoffTrainingMission() {
		super("MissionCarrierTakeOff",
				ActivityHolder.activity.getString(R.string.mission_traininglaunch_title),
				ActivityHolder.activity.getString(R.string.mission_traininglaunch_description),
				1, false);
	}

	@Override
	public void onStart(boolean rs) {
		super.onStart(rs);
		IslandScene.getInstance().selectSky(3);

		final WarshipFleet f = ShipFactory.spawnBattleGroup(this.primaryTeam, 1, 0, 4,
				new Vector3(5000, 5000, 0), 35, 18);
		carrier = f.findCapitalShip();
		carrier.actions.add(new ShipZigzag(gameContext,carrier,35,500,20));
		f.register();
		
		// On rs the carrier gets 6 and 0 launch counts, and no hints are posted.
		if (rs) {
			carrier.getController().setLimits(6, 0);
		}
		else {
			MessageManager.getInstance().postMessage(null,
					R.string.mission_traininglaunch_hint1, 0, 3);
			MessageManager.getInstance().postMessage(null,
					R.string.mission_traininglaunch_hint2, 1, 3);
			MessageManager.getInstance().postMessage(null,
					R.string.mission_traininglaunch_hint3, 2, 3);
			MessageManager.getInstance().postMessage(null,
					R.string.mission_traininglaunch_hint4, 3, 3);
		}
		

	}

	@Override
	public void onUpdate() {
		super.onUpdate();
		// The isEnded check keeps onGameOver from firing again on every update once the mission
		// has ended.
		if (!isEnded()) {
			Actor a = gameContext.getSelected();
			// The mission is won once the player's target is an Aircraft whose vertical velocity
			// is over 40.
			if (a != null && a instanceof Aircraft
					&& ((Aircraft) a).getVelocity().zCoord > 40) {
				completeObjective(carrier);
				onGameOver(true, ActivityHolder.activity
						.getString(R.string.mission_traininglaunch_win), "", "");
			}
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
