package nl.veltabex.pacf.d.a.siege;

import nl.veltabex.pacf.boatai.WarshipFleet;

class RemoveDestroyerTask implements Runnable
{
	final DestroyerSpawner spawner;
	final WarshipFleet fleet;
	
	RemoveDestroyerTask(DestroyerSpawner spawner)
	{
		this.spawner = spawner;
		this.fleet = spawner.fleet;
	}

	@Override
	public void run()
	{
		// This removes the fleet the spawner held when the callback was made, i.e. the one that emptied.
		spawner.mission.activeShips.remove(fleet);		
	}
}
