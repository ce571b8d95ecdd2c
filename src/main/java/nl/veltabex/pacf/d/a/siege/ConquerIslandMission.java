package nl.veltabex.pacf.d.a.siege;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.DebugLog;
import nl.veltabex.gfx.android.render.BoundingCube;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.mission.CarrierTrackingBase;
import nl.veltabex.pacf.navy.Carrier;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.boatai.ShipFactory;
import nl.veltabex.pacf.boatai.ShipPatrol;
import nl.veltabex.pacf.boatai.WarshipFleet;
import nl.veltabex.pacf.units.ground.sites.GroundSite;
import nl.veltabex.resources2.StringResources;

/***
 * Island capture: the mission is won when the local team holds four ground sites
 * and lost when its count of held sites drops back to zero.
 */
public class ConquerIslandMission extends CarrierTrackingBase
{
	/**
	 * Counts local-team ground sites from exits minus entries: the count drops on onEnter and
	 * rises on onExit.
	 */
	int heldSites;

	public ConquerIslandMission()
	{
		super( "MissionConquerIsland",
				ActivityHolder.activity.getString(StringResources.mission_islandconquer_title), 
				ActivityHolder.activity.getString(StringResources.mission_islandconquer_description), 
				3,
				false );
		heldSites = 0;
		ended = true;
	}

	@Override
	public void onStart( boolean reset )
	{
		super.onStart( reset );
		
		// Selects sky preset 0 and adds the island, whose "IT" section the patrols below use.
		IslandScene.getInstance().selectSkyWithIsland( 0 );
		
		int myAttackers = 2;
		int enemyAttackers = 2;
		int myDefenders = 2;
		int enemyDefenders = 2;
		
		// Difficulty 0 favours the player (4/4 against 2/2). Levels 1 and 2 give the enemy carrier
		// more, reaching 6/6 against 2/2. These values are only passed to setLimits.
		switch ( GameAssets.gameState.getDifficulty() )
		{
			case 0 : 
				myAttackers = 4;
				enemyAttackers = 2;
				myDefenders  = 4;
				enemyDefenders = 2;
				break;
			case 1:
				myDefenders  = 2;
				enemyDefenders = 4;
				myAttackers = 4;
				enemyAttackers = 4;
				break;
				
			case 2 : 
				myDefenders   = 2;
				enemyDefenders = 6;
				myAttackers = 2;
				enemyAttackers = 6;
				break;
		}
		
		//spawn players
		WarshipFleet playerFleet = ShipFactory.spawnBattleGroup( primaryTeam, 1, 0, 1, new Vector3( 4300,4800,0 ), 0, 18 );
		WarshipFleet enemyfleet = ShipFactory.spawnBattleGroup( secondaryTeam, 1, 0, 1, new Vector3( 5700,5200,0 ), 0, 18 );
		
		
		
		//get flagships
		AbstractShip playerFlagship = playerFleet.getFlagship();
		AbstractShip enemyFlagship = enemyfleet.getFlagship();
		
		Carrier	playerCarrier = playerFleet.findCapitalShip();
		Carrier enemyCarrier = enemyfleet.findCapitalShip();
		
		playerCarrier.getController().setLimits( myDefenders, myAttackers );
		enemyCarrier.getController().setLimits( enemyDefenders, enemyAttackers );
		
		
		enemyFlagship.autopilot.setTarget( 180 );
		
		//set basic orders
		//get a boundingbox that can be patrolled
		SceneNode it = DebugLog.coreInstance.getRenderer().getEnvironment().findSection( "IT" );
		// The patrol area is the "IT" node's mesh bounds scaled by 1.75 and placed at the node's
		// position. The copy keeps the scaling off the shared mesh.
		BoundingCube box = it.getBounds().copy();
		box.expand(1.75f );
		box.shift( it.getPosition() );
		
		
		{
			ShipPatrol patrol = new ShipPatrol( gameContext,playerFlagship );
			{
				patrol.addWaypoint( box.corner2 );
				patrol.addWaypoint( box.corner3 );
				patrol.addWaypoint( box.corner7 );
				patrol.addWaypoint( box.corner6 );
			}
			playerFlagship.actions.add( patrol );
		}

		{
			// The enemy runs the same four corners as the player, started two waypoints later, so
			// the two flagships begin on opposite sides of the loop.
			ShipPatrol patrol = new ShipPatrol( gameContext,enemyFlagship );
			{
				patrol.addWaypoint( box.corner7 );
				patrol.addWaypoint( box.corner6 );
				patrol.addWaypoint( box.corner2 );
				patrol.addWaypoint( box.corner3 );
			}
			enemyFlagship.actions.add( patrol );
		}
		playerFleet.register();
		enemyfleet.register();
		
		if ( !reset )
		{
			MessageManager.getInstance().postMessage( null, StringResources.mission_islandconquer_hint1, 0, 3 );
			MessageManager.getInstance().postMessage( null, StringResources.mission_islandconquer_hint2, 1, 3 );
			MessageManager.getInstance().postMessage( null, StringResources.mission_islandconquer_hint3, 2, 3 );
		}
		
	}

	@Override
	public void onEnter( Actor actor )
	{
		super.onEnter( actor );
		if ( actor instanceof GroundSite && actor.isOnLocalTeam() )
		{
			heldSites--;
			// Checks exactly zero, so the loss fires only when the count drops through 1 to 0, not
			// when it is already negative.
			if ( heldSites == 0 )
			{
				//lose
				onGameOver( false, ActivityHolder.activity.getString( StringResources.mission_islandconquer_lose ), "", "" );
			}
			
		}
	}

	@Override
	public void onExit( Actor actor )
	{
		super.onExit( actor );
		if ( actor instanceof GroundSite && actor.isOnLocalTeam() )
		{
			heldSites++;
			
			// The win needs exactly four. A count that skips past 4 without landing on it will not
			// trigger.
			if ( heldSites == 4 )
			{
				//win
				onGameOver( true, ActivityHolder.activity.getString( StringResources.mission_islandconquer_win ), "", "" );
			}
		}
	}
}
