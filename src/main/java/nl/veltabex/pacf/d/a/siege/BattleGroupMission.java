package nl.veltabex.pacf.d.a.siege;

import nl.veltabex.android.context.ActivityHolder;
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
 * Fleet confrontation: the mission is won once the enemy fleet is destroyed.
 */
public class BattleGroupMission extends CarrierTrackingBase
{
	/**
	 * Registers the mission under the key "MissionBattleGroup" with localized title and
	 * description; ended starts true, so the mission counts as finished until onStart runs.
	 */
	public BattleGroupMission()
	{
		super( "MissionBattleGroup",
				ActivityHolder.activity.getString(StringResources.battlegroup_confrontation_title), 
				ActivityHolder.activity.getString(StringResources.battlegroup_confrontation_description), 
				3,
				true );
		ended = true;
	}

	@Override
	public void onStart( boolean reset )
	{
		super.onStart( reset );
		
		//set scene preset
		IslandScene.getInstance().selectSky( 3 );
		
		int nLightVessels = 4;
		int nLightVesselsEnemy = 4;
		int nDestroyers = 2;
		int nDestroyersEnemy = 2;
		
		// Difficulty 0 gives the player six light vessels against three, plus one enemy destroyer.
		// Level 1 keeps the 4/4 and 2/2 defaults. Level 2 cuts the player to one destroyer and
		// three light vessels against six. Any other level also keeps the defaults.
		switch ( GameAssets.gameState.getDifficulty() )
		{
			case 0 : nLightVessels = 6;
					nLightVesselsEnemy = 3;
					nDestroyersEnemy = 1;
					break;
			case 1: break;
			case 2 : nDestroyers = 1; nLightVessels = 3; nLightVesselsEnemy = 6; break; 
			
		}
		
		//spawn players
		WarshipFleet playerFleet = ShipFactory.spawnBattleGroup( primaryTeam, 1, nDestroyers, nLightVessels, new Vector3( 1000, 800 + (float)Math.random() * 400, 0 ), 0, 18 );
		// The enemy fleet's onEmpty callback is the only win trigger, so it must be attached
		// before the fleet can lose ships.
		WarshipFleet enemyfleet = ShipFactory.spawnBattleGroup( secondaryTeam, 1, nDestroyersEnemy, nLightVesselsEnemy, new Vector3( 1600,1000,0 ), 0, 18 );
		enemyfleet.onEmpty = new BattleGroupWinCallback( this );
		
		//get flagships
		AbstractShip playerFlagship = playerFleet.getFlagship();
		AbstractShip enemyFlagship = enemyfleet.getFlagship();
		
		// findCapitalShip is dereferenced below without a check, so both fleets must be spawned
		// with a capital ship (the second argument here is 1).
		Carrier	enemyCarrier = enemyfleet.findCapitalShip();
		Carrier myCarrier = playerFleet.findCapitalShip();
		
		//set carrier aircraft counts
		switch ( GameAssets.gameState.getDifficulty() )
		{
			// No default branch, so for levels outside 0 to 2 the carriers keep whatever counts
			// the controller already had.
			case 0 : 
				myCarrier.getController().setLimits(  4, 4 );
				enemyCarrier.getController().setLimits(  2, 2 );
				break;
			case 1 :
				myCarrier.getController().setLimits( 4, 4 );
				enemyCarrier.getController().setLimits( 4, 4 );
				break;
			case 2 : 
				myCarrier.getController().setLimits( 2, 2 );
				enemyCarrier.getController().setLimits( 6,  6 );
				break;
		}
		
		
		//set basic orders
		
		playerFlagship.actions.add( new ShipZigzag( gameContext, playerFlagship, 0, 600, 100 ) );
		
		// Only the player fleet is registered here; the enemy fleet is registered by placeNear
		// below.
		playerFleet.register();
		
		//link the fleets
		float spacing = enemyfleet.getSpeed() + playerFleet.getSpeed() + 200;
		// The spacing grows with both fleet speeds. For example, speeds of 18 and 18 give 18 + 18
		// + 200 = 236.
		gameContext.placeNear( enemyfleet, playerFleet, spacing );
		
		//fire..!
		enemyFlagship.escort( playerFleet, 99999999,true, null );
		
		// Hints are posted only on a fresh start, so a reset does not repeat them.
		if(!reset)
			MessageManager.getInstance().postMessage( null, StringResources.mission_battlegroup_hint1, 1, 3 );
		
	}
}
