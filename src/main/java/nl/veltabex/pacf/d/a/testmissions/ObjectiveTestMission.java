package nl.veltabex.pacf.d.a.testmissions;

import nl.veltabex.core.game.ObjectGroup;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.MapSurfaceView;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.boatai.ShipFactory;

public class ObjectiveTestMission extends TestMission {

	private ObjectGroup extraUnit;

	@Override
	public void onStart(boolean rs) {
		super.onStart(rs);
		IslandScene.getInstance().selectSky(0);
		AbstractShip a = ShipFactory
				.createDestroyer(GameAssets.usFaction);
		a.getVelocity().set(5000, 5000, 0);
		a.register();
		
		// extraUnit is never assigned in this class, so tasks receive it only if set from
		// elsewhere.
		if (extraUnit != null)
			tasks.add(extraUnit);
		
		// On a fresh start the mission ends at once with no win, the player's ship is disabled and
		// the map opens on selection.
		if (!rs) {
			onGameOver(false, "","","");
			gameContext.getStateResolver().setManual(false);
			MapSurfaceView.selectOnStart=true;
		}
	}

	protected ObjectiveTestMission() {
		super(null,null);
	}
}
