/*
 * Places one IJN Mutsuki destroyer at 5000,5000. Each test action then spawns a shell explosion
 * near that point, which lets splashes next to the hull be observed.
 */
package nl.veltabex.pacf.d.a.testmissions;

import nl.veltabex.resources.effects.EffectsManager;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.ships.MutsukiDestroyer;

public class SplashAnomalyMission extends TestMission {

	public SplashAnomalyMission() {
		super("Research", "Splash anomaly");
	}

	@Override
	public void onStart(boolean rs) {
		super.onStart(rs);
		IslandScene.getInstance().selectSky(3);

		AbstractShip s = new MutsukiDestroyer(GameAssets.ijnFaction);
		s.getPosition().set(5000, 5000, 0);
		s.register();
	}
	
	@Override
	public void onTestAction() {
		super.onTestAction();
		// Math.random()*10 lies in [0,10), so each coordinate lands in [4995,5005), within 5 units
		// of the ship's position.
		Vector3 v = new Vector3((float) (Math.random()*10) + 4995,(float) (Math.random()*10) + 4995, 0);
		EffectsManager.getInstance().spawnShellExplosion(v, 40);
	}

}
