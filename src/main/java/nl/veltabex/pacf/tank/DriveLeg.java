/*
 * Queues one waypoint at a given heading and distance from where the tank stands, then removes
 * itself from the tank's action queue.
 */
package nl.veltabex.pacf.tank;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.Action;
import nl.veltabex.pacf.GameAssets;

public class DriveLeg extends Action {
	
	 final Tank tank;
	 float heading;
	 float distance;
	 float lifetime;
	
	public DriveLeg(SpatialManager game,Tank a, float heading, float distance,float lifetime){
		super(game,a);
		tank = a;
		this.heading = heading;
		this.distance = distance;
		 
		// The waypoint's range is tank speed plus the given lifetime, less a random amount up to
		// 0.25.
		this.lifetime = GameAssets.Limits.tankSpeed+lifetime;
    	this.lifetime -= Math.random()*0.25;
	}   

	@Override
	public void onStart() {
		TankWaypoint go = new TankWaypoint(game, tank,lifetime);   
		// The offset starts straight ahead by the distance, is turned by the heading about z, then
		// moved to the tank's position.
		go.set(0, distance, 0);
		go.rotate(0, 0, this.heading);
		go.add(tank.getMotion());
		// Inserting at 1 and then advancing makes the new waypoint the next action to run.
		tank.actions.insert(1, go);

		tank.actions.pop();
	}

}
