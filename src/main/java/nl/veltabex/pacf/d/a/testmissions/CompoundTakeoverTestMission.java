/*
 * A test mission with an empty mission text; at start, after the base setup, it selects island sky
 * variant 0.
 */
package nl.veltabex.pacf.d.a.testmissions;

import nl.veltabex.pacf.IslandScene;

/**
 * test the compound takeover.
 */
public class CompoundTakeoverTestMission extends TestMission {

	public CompoundTakeoverTestMission() {
		super("TEST compound takeover","");
	}
	
	@Override
	public void onStart(boolean rs) {
		super.onStart(rs);
		IslandScene.getInstance().selectSkyWithIsland(0);
	}
	

}
