/*
 * Sets up a carrier-defence mission: the player's fleet spawns at 5000,5000 with its carrier
 * zigzagging, and two enemy fleets spawned nearby are ordered toward that carrier. Each enemy
 * fleet gets a fighter escort task that carries a carrier strike. Difficulty from the game state
 * scales the carrier's launch limits, the enemy fleet sizes and the escort counts. Battleships
 * counted up in onExit are counted down in onSelect, and the mission is won when that count
 * returns to zero.
 */
package nl.veltabex.pacf.d.a.siege;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.attack.CarrierStrikeTask;
import nl.veltabex.pacf.attack.FighterEscortTask;
import nl.veltabex.pacf.navy.Battleship;
import nl.veltabex.pacf.boatai.ShipFactory;
import nl.veltabex.pacf.boatai.ShipZigzag;
import nl.veltabex.pacf.boatai.WarshipFleet;
import nl.veltabex.pacf.mission.CarrierTrackingBase;
import nl.veltabex.res.R;

/** the player must defend his carrier against two attacking fleets and their strikes.
 *
 */
public class UnderSiegeMission extends CarrierTrackingBase {

	public UnderSiegeMission() {
		super("MissionUnderSiege",
				ActivityHolder.activity.getString(R.string.mission_undersiege_title),
				ActivityHolder.activity.getString(R.string.mission_undersiege_description), 3,
				true);
		ended = true;
	}

	@Override
	public void onStart(boolean rs) {
		super.onStart(rs);

		IslandScene.getInstance().selectSky(0);

		final WarshipFleet playerFleet = ShipFactory.spawnBattleGroup(primaryTeam, 1, 0, 1,
				new Vector3(5000, 5000, 0), 315, 18);
		// carrier must be set here, because the zigzag, the launch limits and both approach orders
		// below all use it.
		carrier = playerFleet.findCapitalShip();
		carrier.actions.add(new ShipZigzag(gameContext,carrier,315,500,20));
		
		// launch counts depend on the difficulty level
		switch (GameAssets.gameState.getDifficulty()) {
		case 0:
			carrier.getController().setLimits(6, 8);
			break;
		default:
			carrier.getController().setLimits(4, 6);
			break;
		case 2:
			carrier.getController().setLimits(4, 4);
			break;
		}

		final WarshipFleet firstEnemyFleet = ShipFactory.spawnBattleGroup(secondaryTeam, 0, 1,
				1 + GameAssets.gameState.getDifficulty(), new Vector3(5000, 4200, 0),
				0, 21);
		
		firstEnemyFleet.getFlagship().approach(carrier, 500, 99999, true, null);
		// The count passed grows as 2*(1+difficulty), which gives 2 at difficulty 0 and 6 at
		// difficulty 2.
		FighterEscortTask escortTask = new FighterEscortTask(firstEnemyFleet.getParent(), firstEnemyFleet,2*(1+GameAssets.gameState.getDifficulty()), new CarrierStrikeTask());
		escortTask.setSpawnRange(30, 90);
		tasks.add(escortTask);
		
		
		final WarshipFleet secondEnemyFleet = ShipFactory.spawnBattleGroup(secondaryTeam, 0,
				GameAssets.gameState.getDifficulty(),
				2 + GameAssets.gameState.getDifficulty(), new Vector3(4000, 6000, 0),
				0, 21);
		secondEnemyFleet.getFlagship().approach(carrier, 700, 99999, true, null);
		
		 escortTask = new FighterEscortTask(secondEnemyFleet.getParent(), secondEnemyFleet,2*(1+GameAssets.gameState.getDifficulty()), new CarrierStrikeTask());
		// This window starts where the first escort's 30 to 90 window ends.
		escortTask.setSpawnRange(90, 180);
		tasks.add(escortTask);

		playerFleet.register();
		firstEnemyFleet.register();
		secondEnemyFleet.register();
		
		// Hints are posted only when rs is false; the third argument steps from 1 to 4 while the
		// last stays 3.
		if (!rs) {
			MessageManager.getInstance().postMessage(null,
					R.string.mission_undersiege_hint1, 1, 3);
			MessageManager.getInstance().postMessage(null,
					R.string.mission_undersiege_hint2, 2, 3);
			MessageManager.getInstance().postMessage(null,
					R.string.mission_undersiege_hint3, 3, 3);
			MessageManager.getInstance().postMessage(null,
					R.string.mission_undersiege_hint4, 4, 3);
		}
	}
	
	int enemyCount;
	
	@Override
	public void onExit(Actor a) {
		super.onExit(a);
		if (a instanceof Battleship)
			enemyCount++;
	}
	@Override
	public void onSelect(Actor a) {
		super.onSelect(a);
		if (a instanceof Battleship)
			enemyCount--;
		
		// The check runs for every actor passed in, not only battleships, so any call made while
		// the count is 0 ends the mission with a win.
		if (enemyCount==0) {
			completeObjective(a);
			onGameOver(true,ActivityHolder.activity.getString(R.string.mission_undersiege_win),"","");
		}
	}
}
