/*
 * Torpedo training: the player's carrier group spawns at 5000,5000 and zigzags, and an enemy
 * convoy spawns at 5500,5500 with its flagship kept as the target. When rs is false, the convoy's
 * onEmpty runs TorpedoCompletion and five hints are queued. Unlike the other training missions,
 * the constructor passes 3 and true.
 */
package nl.veltabex.pacf.d.a.training;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.boatai.Fleet;
import nl.veltabex.pacf.boatai.ShipFactory;
import nl.veltabex.pacf.boatai.ShipZigzag;
import nl.veltabex.pacf.mission.CarrierTrackingBase;
import nl.veltabex.res.R;

/**
 * the player must sink a target ship with a torpedo attack.
 * 
 */
public class TrainTorpedoMission extends CarrierTrackingBase {

	public TrainTorpedoMission() {
		super("MissionTrainTorpedo",
				ActivityHolder.activity.getString(R.string.mission_trainingtorpedo_title),
				ActivityHolder.activity.getString(R.string.mission_trainingtorpedo_description),
				3, true);
	}

	/**
	 * Package-private so TorpedoCompletion can pass it to completeObjective.
	 */
	AbstractShip torpedoTarget;

	@Override
	public void onStart(boolean rs) {
		super.onStart(rs);

		IslandScene.getInstance().selectSky(1);

		Fleet f = ShipFactory.spawnBattleGroup(this.primaryTeam, 1, 0, 4,
				new Vector3(5000, 5000, 0), 35, 18);
		carrier = f.findCapitalShip();
		carrier.actions.add(new ShipZigzag(gameContext, carrier, 35, 500, 20));
		f.register();

		// f now refers to the convoy, so the onEmpty hook below goes on the convoy and not on the
		// player's fleet.
		f = ShipFactory.spawnConvoy(this.secondaryTeam, 1, 0, new Vector3(5500,
				5500, 0), 0,10);
		torpedoTarget = f.getFlagship();
		f.register();

		if (rs) {
			// No completion hook is attached on this path.
			carrier.getController().setLimits(1, 1);
		} else {
			f.onEmpty = new TorpedoCompletion(this);
			MessageManager.getInstance().postMessage(null,
					R.string.mission_trainingtorpedo_hint1, 0, 3);
			MessageManager.getInstance().postMessage(null,
					R.string.mission_trainingtorpedo_hint2, 1, 3);
			MessageManager.getInstance().postMessage(null,
					R.string.mission_trainingtorpedo_hint3, 2, 3);
			MessageManager.getInstance().postMessage(null,
					R.string.mission_trainingtorpedo_hint4, 3, 3);
			MessageManager.getInstance().postMessage(null,
					R.string.mission_trainingtorpedo_hint5, 4, 3);

		}
	}

	@Override
	protected boolean hasTimeLimit() {
		return false;
	}
}
