package nl.veltabex.pacf.d.a.siege;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.attack.BomberKind;
import nl.veltabex.pacf.attack.BomberWaveTask;
import nl.veltabex.pacf.attack.CarrierStrikeTask;
import nl.veltabex.pacf.attack.FighterEscortTask;
import nl.veltabex.pacf.attack.TargetSelector;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.boatai.ShipFactory;
import nl.veltabex.pacf.boatai.StationKeeping;
import nl.veltabex.pacf.boatai.ShipZigzag;
import nl.veltabex.pacf.boatai.WarshipFleet;
import nl.veltabex.pacf.mission.CarrierTrackingBase;
import nl.veltabex.resources2.StringResources;

public class SittingDuckMission extends CarrierTrackingBase
{
	AbstractShip duck;
	public SittingDuckMission()
	{
		super("MissionSittingDuck",ActivityHolder.activity.getString(StringResources.mission_sittingduck_title),
			  ActivityHolder.activity.getString(StringResources.mission_sittingduck_description),3,true);
		this.ended = true;
	}
	
	@Override
	public void onStart(boolean restore)
	{
		super.onStart(restore);
		IslandScene.getInstance().selectSky(0);
		// Unlike the other missions, the carrier gets a fixed single escort at every difficulty.
		int ESCORTS = 1;

		WarshipFleet carrierFleet = ShipFactory.spawnBattleGroup(primaryTeam, 1, 0, ESCORTS,new Vector3(5000,5000,0), 35, 18);
		carrier = carrierFleet.findCapitalShip();
		int DUCK = 1;
		carrier.actions.add(new ShipZigzag(gameContext,carrier, 35, 500, 20));
		// Difficulty 0, 1 and 2 give 2, 3 and 4 duck ships. Any other value leaves one ship and
		// the default formation.
		switch (GameAssets.gameState.getDifficulty())
		{
			case 0: 
				carrier.getController().setLimits(2, 2); 
				DUCK = 2;
				break;
			case 1:
				carrier.getController().setLimits(2, 1);
				DUCK = 3;
				break;
			case 2:
				carrier.getController().setLimits(2, 0);
				DUCK = 4;
				break;
		}
		// The carrier's squadrons fly no torpedo strikes; it moves by its zigzag action.
		carrier.getController().setTorpedoAllowed(false);
		// This local offset is rotated into the carrier's heading and then moved to its position,
		// so the extra mount sits at the same spot on the hull whatever the course.
		Vector3 v = new Vector3(7,-10,0);
		v.rotateByAngles(carrier.getHeading());
		v.add(carrier.getMotion());
		carrier.fires.trackFire(v, 0.8f);
		carrierFleet.register();
		
		//generate a warship on the *secondaryTeam* at a random offset from the carrier. order a missile strike against the carrier.
		Vector3 a = carrier.getMotion().copy();
		// Each axis gets an offset of 600 to 1200, so the duck fleet always spawns to the positive
		// x and y of the carrier.
		a.add(600+(float)(Math.random()*600), 600+(float)(Math.random()*600), 0);
		WarshipFleet duckFleet = ShipFactory.spawnBattleGroup(secondaryTeam, 0, 0, DUCK, a, 0, 20);
		AbstractShip S = duckFleet.getFlagship();
		StationKeeping m = new StationKeeping(S);
		m.launch(carrier, 100, 225, 50, true);
		duckFleet.getFlagship().actions.add(m);
		duck = duckFleet.getFlagship();
		duckFleet.register();
		// The mission is won when the whole duck fleet is empty, not only when its flagship dies.
		duckFleet.onEmpty = new SittingDuckWinTask(this);
		//strike tasks
		int COUNT = 2 * (1+GameAssets.gameState.getDifficulty());
		FighterEscortTask f = new FighterEscortTask(secondaryTeam, duckFleet, COUNT, new CarrierStrikeTask());
		f.setIntervalRange(90, 200);
		f.setSpawnRange(30, 80);
		this.tasks.add(f);	
		
		//throw a couple of bombing runs at the carrier as well for good measures
		COUNT = 2 * (1+GameAssets.gameState.getDifficulty());
		BomberWaveTask w = BomberWaveTask.create(secondaryTeam, COUNT, new CarrierStrikeTask(), BomberKind.randomtype, new TargetSelector(carrier));
		w.setIntervalRange(200, 400);
		w.setSpawnRange(50, 90);
		this.tasks.add(w);
		
		if (!restore)
		{
			MessageManager.getInstance().postMessage(null,StringResources.mission_sittingduck_hint1,1,3);
			MessageManager.getInstance().postMessage(null,StringResources.mission_sittingduck_hint2,2,3);
		}		
	}

	@Override
	protected boolean hasTimeLimit()
	{
		return false;
	}	
	
	@Override
	public void onReset2()
	{
		super.onReset2();
		// This needs onStart to have run, because duck is null until then.
		duck.die();
	}
	
}
