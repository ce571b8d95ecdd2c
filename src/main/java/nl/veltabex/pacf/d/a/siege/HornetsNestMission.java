/*
 * Sets up a duel between two carrier battle groups of fixed size, with aircraft limits set by
 * difficulty. Two paths end the mission as a win. One is the enemy fleet's onEmpty callback. The
 * other is onSelect receiving a Carrier that is not on the local team. onStart places the enemy
 * fleet 1200 units from the player fleet and orders its flagship to approach the player flagship.
 */
package nl.veltabex.pacf.d.a.siege;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.mission.CarrierTrackingBase;
import nl.veltabex.pacf.navy.Carrier;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.boatai.ShipFactory;
import nl.veltabex.pacf.boatai.ShipZigzag;
import nl.veltabex.pacf.boatai.WarshipFleet;
import nl.veltabex.resources2.StringResources;

/***
 * Carrier confrontation: the mission is won when the enemy carrier or the enemy fleet is destroyed.
 */
public class HornetsNestMission extends CarrierTrackingBase
{
	/**
	 * Title and description come from the activity's string resources, so ActivityHolder.activity
	 * must be set first.
	 */
	public HornetsNestMission()
	{
		super( "MissionHornetsNest",
				ActivityHolder.activity.getString(StringResources.mission_hornetsnest_title), 
				ActivityHolder.activity.getString(StringResources.mission_hornetsnest_description), 
				3,
				true );
		ended = true;
	}

	@Override
	public void onStart( boolean reset )
	{
		super.onStart( reset );
		
		//set scene preset
		IslandScene.getInstance().selectSky( 1 );
		
		//spawn players
		WarshipFleet playerFleet = ShipFactory.spawnBattleGroup( primaryTeam, 1, 0, 3, new Vector3( 1000,800 + (float)Math.random() * 400,0 ), 0, 18 );
		// The enemy spawns at a fixed point, while the player's y coordinate is random in the
		// range 800 to 1200.
		WarshipFleet enemyfleet = ShipFactory.spawnBattleGroup( secondaryTeam, 1, 0,  3, new Vector3( 1600,1000,0 ), 0, 18 );
		// Runs once the enemy fleet is empty and ends the mission as a win.
		enemyfleet.onEmpty = new HornetsNestWinCallback( this );
		
		//get flagships
		AbstractShip playerFlagship = playerFleet.getFlagship();
		AbstractShip enemyFlagship = enemyfleet.getFlagship();
		
		// Both carriers are dereferenced without a null check below, so each group must contain
		// one.
		Carrier	enemyCarrier = enemyfleet.findCapitalShip();
		Carrier myCarrier = playerFleet.findCapitalShip();
		
		//set carrier aircraft counts
		switch ( GameAssets.gameState.getDifficulty() )
		{
			// The player carrier gets 4/4 at every difficulty; only the enemy's limits grow, from
			// 2/2 to 4/4 to 8/6.
			case 0 : 
				myCarrier.getController().setLimits( 4, 4 );
				enemyCarrier.getController().setLimits(  2, 2 );
				break;
			case 1 :
				myCarrier.getController().setLimits( 4, 4 );
				enemyCarrier.getController().setLimits( 4, 4 );
				break;
			case 2 : 
				myCarrier.getController().setLimits( 4, 4 );
				enemyCarrier.getController().setLimits( 8,  6 );
				break;
		}
		
		//set basic orders
		playerFlagship.actions.add( new ShipZigzag( gameContext, myCarrier, 0, 600, 100 ) );
		
		// Unlike the radius-based spacing in BattleGroupMission, the gap here is a fixed 1200.
		gameContext.placeNear( enemyfleet, playerFleet, 1200 );
		
		//fire..!
		enemyFlagship.approach( playerFlagship, 700, 9999999, true, null );
		
		// Both fleets are registered only after their orders and placement are set.
		playerFleet.register();
		enemyfleet.register();
		// Hints are posted only on a fresh start.
		if(!reset)
		{
			MessageManager.getInstance().postMessage( null, StringResources.mission_hornetsnest_hint1, 1, 3 );
			MessageManager.getInstance().postMessage( null, StringResources.mission_hornetsnest_hint2, 2, 3 );
		}
	}

	/**
	 * Any Carrier that is not on the local team marks the objective complete and ends the mission
	 * as a win; other actors get only the base handling.
	 */
	@Override
	public void onSelect( Actor actor )
	{
		super.onSelect( actor );
		//winning condition
		if ( actor instanceof Carrier )
		{
			if ( !(actor.isOnLocalTeam()) )
			{
				completeObjective( actor );
				//sweet win
				onGameOver( true, ActivityHolder.activity.getString( StringResources.missionsucesstext_excellent_work ), 
						ActivityHolder.activity.getString( StringResources.mission_hornetsnest_win ), "" );
			}
		}
	}
}
