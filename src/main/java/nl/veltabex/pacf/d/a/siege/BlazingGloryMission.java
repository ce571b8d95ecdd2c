package nl.veltabex.pacf.d.a.siege;

import android.content.Context;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.mission.CarrierTrackingBase;
import nl.veltabex.pacf.attack.BomberKind;
import nl.veltabex.pacf.attack.DestroyerEscortFactory;
import nl.veltabex.pacf.attack.TargetSelector;
import nl.veltabex.pacf.ships.OilTankerShip;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.boatai.Fleet;
import nl.veltabex.pacf.boatai.ShipFactory;
import nl.veltabex.pacf.boatai.WarshipFleet;
import nl.veltabex.resources2.StringResources;

public class BlazingGloryMission extends CarrierTrackingBase
{
	/**
	 * Counts tankers that have exited minus those that have entered since onStart. When it reaches
	 * zero or below on an entry, the mission is won.
	 */
	private int pendingTargets;
	private Fleet tankers;

	public BlazingGloryMission()
	{
		super( "MissionBlazingGlory",
				ActivityHolder.activity.getString(StringResources.mission_blazingglory_title), 
				ActivityHolder.activity.getString(StringResources.mission_blazingglory_description), 
				3,
				true );
		ended = true;
	}

	/**
	 * The reset argument subtracts from the base of four light vessels. With difficulty 2 the
	 * guard gets 4 - 2 = 2, and after onReset2 it gets 4 - 1 = 3.
	 */
	private void spawnGuardFleet( int reset )
	{
	
		WarshipFleet guardFleet = null;
		
		guardFleet= ShipFactory.spawnBattleGroup( primaryTeam, 1, 0, 4-reset, new Vector3( 4500,4500,0 ), 35, 18 );
		// This assigns the inherited carrier field, which onStart later reads through
		// carrier.fleet and onReset2 unregisters. The method must run before either of
		// those.
		carrier  = guardFleet.findCapitalShip();
		switch ( GameAssets.gameState.getDifficulty() )
		{
			case 0 : carrier.getController().setLimits( 4, 4 );  break;
			case 1 : carrier.getController().setLimits( 2, 4); break;
			case 2 : carrier.getController().setLimits( 2, 2 ); break;
			
		}
		
		//link the guard fleet to the convoy
		gameContext.placeNear( guardFleet, tankers, 1000 );
		// The strike targets the tankers, so the tankers must already be spawned when this is
		// called.
		carrier.escort( tankers, 0, true, null );
	}

	@Override
	public void onStart( boolean reset )
	{
		super.onStart( reset );
		// Cleared on every start so that counts from an earlier run cannot end the new one early.
		pendingTargets = 0;

		//set scene preset
		IslandScene.getInstance().selectSky( 2 );

		// Difficulty scales the tanker count (3 + level) and both escort groups (2 + level each).
		int difficulty = GameAssets.gameState.getDifficulty();
		Vector3 spawnPoint = new Vector3( 5000, 5000, 0 );

		//add the tankers
		tankers = ShipFactory.spawnConvoy( secondaryTeam, 0, 3 + difficulty, spawnPoint, 0, 8 );
		tankers.name =  "Tankers";
		tankers.register();
		
		//give the cover fleet something to do
		addCoverPatrol( tankers, 4);
		
		WarshipFleet merchantGuard1 = ShipFactory.spawnBattleGroup( secondaryTeam, 0, 0, 2 + difficulty, 
				spawnPoint.translated( -150, 500, 0 ), 180, 18 );
		merchantGuard1.name = "Merchant escorts left";
		
		
		
		//link the guard fleet to the convoy
		gameContext.placeNear( merchantGuard1, tankers, 200 );
		
		//merchantguard
		{
			AbstractShip ap = merchantGuard1.getFlagship();
			ap.approach( tankers, 150, 0, false , null );
		}

		WarshipFleet merchantGuard2 = ShipFactory.spawnBattleGroup( secondaryTeam, 0, 0, 2 + difficulty, 
				spawnPoint.translated( 150, 350, 0 ), 180, 18 );
		merchantGuard2.name = "Merchant escorts right";
		
		//link the guard fleet to the convoy
		gameContext.placeNear( merchantGuard2, tankers, 200 );
		
		//merchantguard
		{
			AbstractShip ap = merchantGuard2.getFlagship();
			ap.approach( tankers, 150, 0, false , null );
		}
		
		Fleet merchants1 = ShipFactory.spawnConvoy( secondaryTeam, 2, 0, spawnPoint.translated( -300, 150, 0 ), 0, 8 );
		merchants1.name = "Merchants left";
		
		//link the guard fleet to the convoy
		gameContext.placeNear( merchants1, tankers, 300 );
		
		//merchantguard
		{
			AbstractShip ap = merchants1.getFlagship();
			ap.approach( tankers, 350, 0, false , null );
		}
		
		//give the cover fleet something to do
		addCoverPatrol( merchants1, 2);
		
		Fleet merchants2 = ShipFactory.spawnConvoy( secondaryTeam, 2, 0, spawnPoint.translated( 300, -150, 0 ), 0, 8 );
		merchants2.name = "Merchants right";
		
		//link the guard fleet to the convoy
		gameContext.placeNear( merchants2, tankers, 300 );
		
		//merchantguard
		{
			AbstractShip ap = merchants2.getFlagship();
			ap.approach( tankers, 350, 0, false , null );
		}
		
		//give the cover fleet something to do
		addCoverPatrol( merchants2, 2);
		
		// Passing the difficulty as the reset amount means harder levels spawn smaller guard
		// fleets.
		spawnGuardFleet(difficulty);
		
		addBombingRun( GameAssets.gameState.getDifficulty()+1, BomberKind.randomtype, new TargetSelector( null, 0, AbstractShip.class ) );
		
		// Must follow spawnGuardFleet, because carrier is null until that call assigns it.
		addAttackWave( carrier.fleet, 2, new DestroyerEscortFactory( secondaryTeam, true ) );
		
		if ( !reset )
		{
			MessageManager.getInstance().postMessage( null, StringResources.mission_blazingglory_hint1, 1, 3 );
			MessageManager.getInstance().postMessage( null, StringResources.mission_blazingglory_hint2, 2, 3 );
			MessageManager.getInstance().postMessage( null, StringResources.mission_blazingglory_hint3, 2, 3 );
		}
	}

	@Override
	public void onEnter( Actor actor )
	{
		super.onEnter( actor );
		if ( actor instanceof OilTankerShip )
		{
			//once we have 0 pending ships left, the game is won.
			pendingTargets--;
			// Using <= rather than == still ends the game if an entry arrives without a matching
			// exit.
			if ( pendingTargets <= 0 )
			{
				Context ctx = ActivityHolder.activity;
				onGameOver( true, ctx.getString( StringResources.missionsucesstext_excellent_work ), 
						ctx.getString( StringResources.mission_blazingglory_victory ), null );
			}
		}
	}

	@Override
	public void onExit( Actor actor )
	{
		super.onExit( actor );
		if ( actor instanceof OilTankerShip )
		{
			pendingTargets++;
		}
	}
	
	@Override
	public void onReset2()
	{
		super.onReset2();
		
		//remove the previous carrier strike and respawn
		carrier.unregister();
		
		// Respawns with a fixed reset amount of 1, so the guard fleet has three light vessels
		// whatever the difficulty.
		spawnGuardFleet( 1 );
	}
}
