package nl.veltabex.pacf.d.a.siege;

import android.content.Context;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.attack.BomberKind;
import nl.veltabex.pacf.attack.DestroyerEscortFactory;
import nl.veltabex.pacf.attack.TargetSelector;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.boatai.Fleet;
import nl.veltabex.pacf.boatai.ShipFactory;
import nl.veltabex.pacf.boatai.WarshipFleet;
import nl.veltabex.pacf.mission.CarrierTrackingBase;
import nl.veltabex.resources2.StringResources;

public class TorpedoAlleyMission extends CarrierTrackingBase
{
	Fleet convoyA;
	Fleet convoyB;
	Fleet convoyC;
	private WarshipFleet escort;

	public TorpedoAlleyMission()
	{
		super("MissionTorpedoAlley",
			  ActivityHolder.activity.getString(StringResources.mission_torpedoalley_title),
			  ActivityHolder.activity.getString(StringResources.mission_torpedoalley_description),
			  3,
			  true);
	}
	
	private void spawnConvoy(int difficulty)
	{
		// The group gets 4 - difficulty escorts: 4, 3 or 2.
		escort = ShipFactory.spawnBattleGroup(primaryTeam, 1, 1, 4-difficulty,  new Vector3(4500,4500,0), 35, 18);
		carrier = escort.findCapitalShip();			
		
		carrier.getController().setTorpedoAllowed(false);
		// This reads the difficulty setting again instead of using the parameter. The onStart call
		// passes the same value.
		switch (GameAssets.gameState.getDifficulty())
		{
			case 0: carrier.getController().setLimits(4, 4); break;
			case 1:carrier.getController().setLimits(2, 4);break;
			case 2: carrier.getController().setLimits(2, 2); break;
		}
		escort.register();
	}
	
	/** spawns a flight and places it near the escort fleet */
	private Fleet spawnTorpedoBoats()
	{
		// Every flight spawns at the same point, and placeNear then moves it to 650 from the
		// escort.
		Fleet f = ShipFactory.spawnTorpedoBoats(secondaryTeam, 3, new Vector3(5000,5000,0), 0, 40);
		f.getFlagship().scaler.setTarget(f.getFlagship().getScale());
		gameContext.placeNear(f, escort, 650);
		return f;
	}
	
	@Override
	public void onStart(boolean restore)
	{
		super.onStart(restore);
		IslandScene.getInstance().selectSky(0);
		
		spawnConvoy(GameAssets.gameState.getDifficulty());
		convoyA = spawnTorpedoBoats();
		convoyB = spawnTorpedoBoats();
		convoyC = spawnTorpedoBoats();
		// Each of the two runs has difficulty + 1 bombers, and they may strike any ship.
		addBombingRun(GameAssets.gameState.getDifficulty()+1, BomberKind.torpedobomber, new TargetSelector(null,0,AbstractShip.class));
		addBombingRun(GameAssets.gameState.getDifficulty()+1, BomberKind.torpedobomber, new TargetSelector(null,0,AbstractShip.class));
		addCoverPatrol(convoyA,2);
		addCoverPatrol(convoyB,2);
		addCoverPatrol(convoyC,2);		
		// This uses the carrier's fleet as it is right after spawning.
		addAttackWave(carrier.fleet, 2, new DestroyerEscortFactory(secondaryTeam,true));
	}	
	
	@Override
	public void onUpdate()
	{
		super.onUpdate();
		//all tgts must be destroyed
		Context maincon = ActivityHolder.activity;
		// The mission is won only when all three convoys are dead; the super check runs first.
		if (convoyA.isDead() && convoyB.isDead() && convoyC.isDead())
		{
			onGameOver(true, maincon.getString(StringResources.mission_torpedoalley_win), "","");			
		}
	}
	
}
