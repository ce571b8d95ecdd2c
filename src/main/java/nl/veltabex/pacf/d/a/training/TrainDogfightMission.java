/*
 * Air-to-air training: the player's carrier group spawns and zigzags, and when rs is false the
 * fleet's escort is switched off and an enemy escort task of two fighters is aimed at the carrier.
 * onEnter counts actors that are not on the local team. The win fires when that count reaches
 * exactly 2, which matches the two fighters. Flight time is set very high, and no time limit
 * applies.
 */
package nl.veltabex.pacf.d.a.training;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.attack.CarrierStrikeTask;
import nl.veltabex.pacf.attack.FighterEscortTask;
import nl.veltabex.pacf.boatai.ShipFactory;
import nl.veltabex.pacf.boatai.ShipZigzag;
import nl.veltabex.pacf.boatai.WarshipFleet;
import nl.veltabex.pacf.mission.CarrierTrackingBase;
import nl.veltabex.res.R;

public class TrainDogfightMission extends CarrierTrackingBase {

	public TrainDogfightMission() {
		super("MissionTrainDogfight",
				ActivityHolder.activity.getString(R.string.mission_trainingairtoair_title),
				ActivityHolder.activity.getString(R.string.mission_trainingairtoair_description),
				1, false);
	}

	@Override
	public void onStart(boolean rs) {
		super.onStart(rs);

		IslandScene.getInstance().selectSky(0);
		
		// 9999999 ms is about 166 minutes.
		GameAssets.hud.remainingFlightTimeMs = 9999999;

		final WarshipFleet f = ShipFactory.spawnBattleGroup(primaryTeam, 1, 0, 4,
				new Vector3(5000, 5000, 0), 35, 18);
		carrier = f.findCapitalShip();
		carrier.actions.add(new ShipZigzag(gameContext,carrier,35,500,20));
		f.register();

		if (rs) {
			carrier.getController().setLimits(6, 0);
		} else {
			f.setEscortActive(false);
			Actor c = ShipFactory.createDestroyer(secondaryTeam);
			// The destroyer supplies the escort's parent and team, and 2 matches the killCount
			// that triggers the win.
			FighterEscortTask escortTask = new FighterEscortTask(c.getParent(), c, 2,
					new CarrierStrikeTask());
			escortTask.target = carrier;
			// landable is set false for this escort's aircraft.
			escortTask.landable = false;
			tasks.add(escortTask);
			if (!rs) {
				MessageManager.getInstance().postMessage(null,
						R.string.mission_trainingairtoair_hint1,
						0, 3);
				
				MessageManager.getInstance().postMessage(null,
						R.string.mission_trainingairtoair_hint2,
						1, 3);
			}
		}

	}
	
	int killCount = 0;
	
	@Override
	public void onEnter(Actor a) {
		super.onEnter(a);
		if (!a.isOnLocalTeam())
			killCount++;
		
		// Equality means the win fires only on the second count; a third call does not repeat it.
		if (killCount==2) {
			completeObjective(carrier);
			onGameOver(true,ActivityHolder.activity.getString(R.string.missionsucesstext_excellent_work),"","");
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
