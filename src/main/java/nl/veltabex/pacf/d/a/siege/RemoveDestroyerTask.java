/*
 * Runs when a spawned fleet empties, removing the spawner's current fleet from activeShips so
 * another group can spawn.
 */
package nl.veltabex.pacf.d.a.siege;

class RemoveDestroyerTask implements Runnable
{
	final DestroyerSpawner spawner;
	
	RemoveDestroyerTask(DestroyerSpawner spawner)
	{
		this.spawner = spawner;
	}

	@Override
	public void run()
	{
		spawner.mission.activeShips.remove(spawner.fleet);		
	}
}
