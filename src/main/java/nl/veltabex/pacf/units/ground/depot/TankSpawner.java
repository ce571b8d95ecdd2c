package nl.veltabex.pacf.units.ground.depot;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.util.Timer;
import nl.veltabex.core.actor.Action;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.tank.Tank;
import nl.veltabex.pacf.tank.TargetSeeker;

/**
 * Spawns a limited amount of tanks from this site
 *
 */
public class TankSpawner extends Action  {

	Timer spawnTimer = new Timer (10000);

	final TankDepot depot;

	int remaining;

	final Actor target;

	public TankSpawner (TankDepot root, Actor t, int times) {
		super(DebugLog.coreInstance,root);

		depot = root;
		remaining = times;
		target = t;
	}

	public void tick() {

		super.tick();

		// The spawner also ends as soon as the team's tank limit is reached, even with tanks left
		// to spawn.
		if (remaining > 0 && GameAssets.Limits.tankCount[depot.getTeam()] < GameAssets.Limits.maxTanks) {

			// With a 10000 ms timer, a count of 2 gives two tanks about ten seconds apart.
			if (spawnTimer.hasExpired()) {

				Tank tank = depot.spawnTank();
				
				// A null tank ends this spawner at once without using up the count.
				if (tank == null) {
					depot.actions.pop();
					return;
				}
				
				tank.advanceOn(target);

				tank.actions.add(new TargetSeeker(game, tank, target));

				tank.register();

				remaining --;
			}
		} else {

			depot.actions.pop();
		}
	}
}
