package nl.veltabex.pacf.d.a.siege;

import android.content.Context;

import java.util.ArrayList;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.game.ObjectGroup;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.attack.BomberWaveTask;
import nl.veltabex.pacf.attack.CarrierStrikeTask;
import nl.veltabex.pacf.attack.FighterEscortTask;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.boatai.ShipFactory;
import nl.veltabex.pacf.boatai.StationKeeping;
import nl.veltabex.pacf.boatai.ShipZigzag;
import nl.veltabex.pacf.boatai.WarshipFleet;
import nl.veltabex.pacf.mission.CarrierTrackingBase;
import nl.veltabex.resources2.StringResources;

/*enemy destroyers rush towards carrier.*/

public class SinkYamatoMission extends CarrierTrackingBase
{
	/**
	 * Fleets spawned by DestroyerSpawner that still have ships; its size is checked against
	 * spawnLimit before another fleet is spawned.
	 */
	ArrayList<WarshipFleet> activeShips = new ArrayList<WarshipFleet>(5);
	/**
	 * Both values are set again in onStart from the difficulty (0 to 2 gives 1 to 3), so these are
	 * only the defaults for any other difficulty.
	 */
	int spawnLimit = 1;
	int spawnVariance = 2;
	AbstractShip yamato = null;
	/**
	 * Null until the first fighter launch; SpawnTorpedoBomberTask uses it to create the wave only
	 * once.
	 */
	BomberWaveTask torpedoBomberSquad = null;

	public SinkYamatoMission()
	{
		super("MissionSinkYamato", 
			  DebugLog.coreInstance.getSelectedBuffer() == 0 ? ActivityHolder.activity.getString(StringResources.mission_sinkyamato_title_sideusn) : ActivityHolder.activity.getString(StringResources.mission_sinkyamato_title_sideijn),
			  ActivityHolder.activity.getString(StringResources.mission_sinkyamato_description), 
			  3,true);
		this.ended = true;
	}	
	
	@Override
	public void onStart(boolean restore)
	{
		super.onStart(restore);
		IslandScene.getInstance().selectSky(3);
		int ESCORTS = 1+GameAssets.gameState.getDifficulty();
		// The Yamato group gets 1 + difficulty escorts, and the carrier group below gets 2 -
		// difficulty, so the two sides always total three escorts.
		WarshipFleet yamatoFleet = ShipFactory.spawnBattleGroup(secondaryTeam, 0, 1, ESCORTS, new Vector3(5000,5000,0), 0, 18);
		yamato = yamatoFleet.getFlagship();
		yamato.actions.add(new ShipZigzag(gameContext,yamato, 0, 300, 100));

		ESCORTS = 2-GameAssets.gameState.getDifficulty();
		WarshipFleet carrierFleet = ShipFactory.spawnBattleGroup(primaryTeam, 1, 0, ESCORTS,new Vector3(5400,4200,0), 0, 18);
		// The carrier must be assigned before the missile and the destroyer spawner use it as a
		// target.
		carrier = carrierFleet.findCapitalShip();
		carrier.getController().setLimits(4, 2);
		
		//have the carrier launch a missile against the Yamato
		StationKeeping m = new StationKeeping(carrier);
		m.launch(yamato, 160,800,200,false);
		m.steerToTarget();
		carrier.actions.add(m);		
		gameContext.smallList.processAll(false, -1);
		
		FighterEscortTask f = new FighterEscortTask(secondaryTeam, yamato, 4, new CarrierStrikeTask());
		f.setIntervalRange(90, 200);
		f.setSpawnRange(20, 40);
		this.tasks.add(f);		
		
		// Difficulty 0, 1 and 2 map to spawnLimit and spawnVariance of 1, 2 and 3 each.
		if (GameAssets.gameState.getDifficulty() == 0) 
		{
			this.spawnLimit = 1;
			this.spawnVariance = 1;
		}	
		if ( GameAssets.gameState.getDifficulty() == 1) 
		{
			this.spawnLimit = 2;
			this.spawnVariance = 2;
		}
		if (GameAssets.gameState.getDifficulty() == 2) 
		{
			this.spawnLimit = 3;
			this.spawnVariance = 3;
		}				
		DestroyerSpawner ds = new DestroyerSpawner(this);
		ObjectGroup g = new ObjectGroup(ds);
		g.setIntervalRange(60, 120);
		g.setSpawnRange(60, 90);
		this.tasks.add(g);
		
		//spawn torpedobombers when a fleet launches (!)
		f.onLaunch = new SpawnTorpedoBomberTask(this);
		yamatoFleet.register();
		carrierFleet.register();
		
		// The hints are posted only on a fresh start, so restoring a saved game does not repeat
		// them.
		if (!restore)
		{
			MessageManager.getInstance().postMessage(null,StringResources.mission_sinkyamato_hint1,1,3);
			MessageManager.getInstance().postMessage(null,StringResources.mission_sinkyamato_hint2,2,3);
			MessageManager.getInstance().postMessage(null,StringResources.mission_sinkyamato_hint3,3,3);
		}		
	}
	
	@Override
	public void onSelect(Actor tgt)
	{
		super.onSelect(tgt);
		String targetName = gameContext.getSelectedBuffer()==0 ? "Yamato" : "North Carolina";
		// The mission is won as soon as the Yamato is the selected actor; selecting any other
		// target does nothing here.
		if (yamato == tgt)
		{
			completeObjective(yamato);
			Context maincon = ActivityHolder.activity;
			onGameOver(true, targetName+" " + maincon.getString(StringResources.entity_is_sinking),maincon.getString(StringResources.missionsucesstext_excellent_work), "");
		}
	}
	
	@Override
	protected boolean hasTimeLimit()
	{
		return false;
	}
}
