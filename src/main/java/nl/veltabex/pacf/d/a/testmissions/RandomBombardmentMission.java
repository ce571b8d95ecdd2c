package nl.veltabex.pacf.d.a.testmissions;

import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.boatai.Fleet;
import nl.veltabex.pacf.boatai.ShipFactory;
import nl.veltabex.pacf.mission.CarrierTrackingBase;

/** random firefights across the sea
 *
 */
public class RandomBombardmentMission extends CarrierTrackingBase {

	public RandomBombardmentMission() {
		super("u_TextXtr", "TextXtr", "Act=add fl", 3, true);
	}
	
	/** spawn two opposing groups at random positions around the map centre.
	 * 
	 * @param range the range within which ROUGHLY to spawn the group, even though there might be differences.
	 */
	protected void spawnRandomGroup(int range){
		// The offset centres the spawn square on 5000: range 500 gives coordinates in 4750 to
		// 5250.
		int offset = 5000-range/2;
		Vector3 p = new Vector3(offset+(float)(Math.random()*range), offset+(float)(Math.random()*range), 0);
		Vector3 a = new Vector3(offset+(float)(Math.random()*range), offset+(float)(Math.random()*range), 0);
		
		Fleet f1 = ShipFactory.spawnBattleGroup(GameAssets.usFaction, 2, 2, 4, p, 0, 18);
		Fleet f2 = ShipFactory.spawnBattleGroup(GameAssets.ijnFaction, 2, 2, 4, a, 270, 20);

		// The IJN flagship fires on the US fleet before either registers, so the fight starts
		// immediately.
		f2.getFlagship().escort(f1, 99999999, true, null);
		f1.register();
		f2.register();
	}

	@Override
	public void onStart(boolean rs) {
		super.onStart(rs);

		IslandScene.getInstance().selectSky(3);

		spawnRandomGroup(500);
		spawnRandomGroup(500);
		spawnRandomGroup(500);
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
	
	@Override
	public void onReset2() {
		super.onReset2();
		// Each reset adds another group over a much wider 7500 square, from 1250 to 8750.
		spawnRandomGroup(7500);
	}
	
}
