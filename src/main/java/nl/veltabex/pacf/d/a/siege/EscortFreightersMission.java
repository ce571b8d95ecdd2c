/*
 * Sets up a convoy escort mission in which the player's merchant ships must survive. onStart
 * spawns the convoy, sized by difficulty, and registers it with a loss callback for when it
 * empties. It adds two escort groups and a carrier group that are placed near the convoy and
 * ordered to escort it. Inherited helpers then add a cover patrol, two bombing runs and a
 * destroyer attack wave, each scaled to difficulty plus one.
 */
package nl.veltabex.pacf.d.a.siege;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.mission.CarrierTrackingBase;
import nl.veltabex.pacf.attack.BomberKind;
import nl.veltabex.pacf.attack.DestroyerEscortFactory;
import nl.veltabex.pacf.attack.TargetSelector;
import nl.veltabex.pacf.ships.CargoShip;
import nl.veltabex.pacf.navy.Carrier;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.boatai.Fleet;
import nl.veltabex.pacf.boatai.ShipFactory;
import nl.veltabex.resources2.StringResources;

/***
 * Escort mission: the mission is lost once the merchant fleet is destroyed.
 */
public class EscortFreightersMission extends CarrierTrackingBase
{
	/**
	 * Title and description come from the activity's string resources, so ActivityHolder.activity
	 * must be set first.
	 */
	public EscortFreightersMission()
	{
		super( "MissionEscortFreighters",
				ActivityHolder.activity.getString(StringResources.mission_escortfreighters_title), 
				ActivityHolder.activity.getString(StringResources.mission_escortfreighters_description), 
				3,
				true );
		ended = true;
	}

	@Override
	public void onStart( boolean reset )
	{
		// Runs the base setup before spawning, since the spawns use the inherited teams and
		// gameContext.
		super.onStart( reset );
		
		// Difficulty 0 gives 6 merchants with 3 units per escort group, 1 gives 4 with 2, and 2
		// gives 2 with 1; other values keep 4 and 3.
		int merchantCount = 4;
		
		int nominalUnitCount =
		3;
		
		switch ( GameAssets.gameState.getDifficulty() )
		{
			case 0 : merchantCount = 6; 
				break;
			case 1 : merchantCount = 4; nominalUnitCount = 2;
				break;
			case 2 : merchantCount = 2; nominalUnitCount = 1; break;
			
		}
		//set scene preset
		IslandScene.getInstance().selectSky( 2 );

		//add the merchants
		Fleet merchants = ShipFactory.spawnConvoy( primaryTeam, merchantCount, 
				0, new Vector3( 5000, 5000, 0 ), 0, 15 );
		
		merchants.name = "merchant ships";
		merchants.register();
		// Once the convoy is empty, the callback ends the mission as a loss.
		merchants.onEmpty = new EscortFreightersLoseCallback( this );
		
		
		//create subescort groups
		Fleet eastGuard = ShipFactory.spawnBattleGroup( primaryTeam, 0, 0, nominalUnitCount, new Vector3( 4700,5200,0 ), 0, 15 );
		Fleet westGuard = ShipFactory.spawnBattleGroup( primaryTeam, 0, 0, nominalUnitCount, new Vector3( 5300,4800,0 ), 0, 15 );
		
		eastGuard.name = "east side escorts";
		westGuard.name = "west side escorts";
		eastGuard.register();
		westGuard.register();
		
		// Both escort groups follow the convoy for a duration of 9999999.
		eastGuard.getFlagship().escort( merchants, 9999999, true, null );
		westGuard.getFlagship().escort( merchants, 9999999, true, null );
		
		Fleet carrierGuard = ShipFactory.spawnBattleGroup( primaryTeam, 1, 0, 2, new Vector3( 4600,4200,0 ), 0, 15 );
		carrierGuard.name = "carrier fleet";
		Carrier carrier = carrierGuard.findCapitalShip();
		
		// This 2/2 limit stays only for difficulty values outside 0 to 2, because the switch below
		// overwrites it.
		carrierGuard.findCapitalShip().getController().setLimits( 2, 2 );
		
		switch ( GameAssets.gameState.getDifficulty() )
		{
			// The player carrier's limits shrink as difficulty rises: 8/8 at 0, 6/6 at 1 and 4/4
			// at 2.
			case 0 : carrier.getController().setLimits(8, 8);
				break;
			case 1 : carrier.getController().setLimits( 6, 6 );
				break;
			case 2 : carrier.getController().setLimits( 4, 4 );
				break;
		}
		
		
		//link the guard fleet to the convoy
		gameContext.placeNear( carrierGuard, merchants, 200 );
		
		//strike
		{
			AbstractShip ap = carrierGuard.getFlagship();
			ap.escort( merchants, 9999999, true, null );
		}
		
		// Each attack below scales as difficulty plus one, so difficulty 2 passes 3.
		addCoverPatrol( merchants, GameAssets.gameState.getDifficulty()+1);
		
		// One bombing run targets the player carrier and the other targets any CargoShip.
		addBombingRun( GameAssets.gameState.getDifficulty()+1, BomberKind.randomtype, new TargetSelector( carrierGuard.findCapitalShip() ) );
		addBombingRun( GameAssets.gameState.getDifficulty()+1, BomberKind.randomtype, new TargetSelector( null,0,CargoShip.class ) );
		
		addAttackWave( merchants, GameAssets.gameState.getDifficulty()+1, new DestroyerEscortFactory( secondaryTeam, false ) );
		 
		// Hints are posted only on a fresh start, not on a reset.
		if(!reset)
		{
			MessageManager.getInstance().postMessage( null, StringResources.mission_escortfreighters_hint1, 1, 3 );
			MessageManager.getInstance().postMessage( null, StringResources.mission_escortfreighters_hint2, 2, 3 );
			MessageManager.getInstance().postMessage( null, StringResources.mission_escortfreighters_hint3, 3, 3 );
		}
	}

}
