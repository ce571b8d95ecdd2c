package nl.veltabex.pacf.d.a.siege;

import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.attack.FleetHolder;
import nl.veltabex.pacf.boatai.ShipFactory;
import nl.veltabex.pacf.boatai.StationKeeping;

/**
 * Periodic task that adds a destroyer fleet near the carrier while fewer than spawnLimit fleets
 * are active.
 */
class DestroyerSpawner extends FleetHolder
{
	/** used to access spawnlimit / spawnvariance */
	final SinkYamatoMission mission;
	DestroyerSpawner(SinkYamatoMission mission)
	{
		this.mission = mission;
	}

	@Override
	public void run()
	{
		if (mission.activeShips.size() < mission.spawnLimit)
		{
			// This gives 1 to spawnVariance ships; with a variance of 3, a random value of 0.9
			// gives (int)3.7 = 3.
			int SIZE = (int)(1+Math.random() * mission.spawnVariance);
			fleet = ShipFactory.spawnBattleGroup(mission.secondaryTeam, 0, 0, SIZE, new Vector3(), 0, 18);
			fleet.getFlagship().getVelocity().copyFrom(mission.gameContext.findSpawnLocation(mission.carrier.getMotion(), 900, 200));
			fleet.register();
			mission.activeShips.add(fleet);
			//missiles against the carrier
			StationKeeping m = fleet.getFlagship().approach(mission.carrier, 200, 120, true,null);
			// Each hint callback gets this spawner, and fleet is reassigned on every spawn.
			m.onComplete = new DestroyersSightedHint(this);
			m.onReached = new DestroyersCloseHint(this);
			m.onExpired = new DestroyersMovingHint(this);
			// This keeps activeShips in step so the limit frees up when a fleet is wiped out.
			fleet.onEmpty = new RemoveDestroyerTask(this);
		}
	}
}
