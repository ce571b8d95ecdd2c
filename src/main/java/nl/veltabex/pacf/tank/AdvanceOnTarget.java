package nl.veltabex.pacf.tank;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.Action;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;

public class AdvanceOnTarget extends Action {
	final Tank tank;
	final Actor target;
	
	public AdvanceOnTarget(SpatialManager game,Tank a,Actor t){
		super(game,a);
		tank = a;
		target=t;
	}
	
	@Override
	public void onStart() {
		Vector3 nPos = target.getVelocity();
		Vector3 playerPos = tank.getMotion();
		// The first waypoint lies half the distance toward the target, rotated onto the heading,
		// with x and y offset by -50 to 50.
		float heading = playerPos.headingTo(target.getMotion());
		float dist = playerPos.distanceXY(nPos);
		
		TankWaypoint go = new TankWaypoint(game,tank);
   		
		go.set((0), dist/2, GameAssets.Limits.shellHeight);
		go.rotate(0, 0, heading);
		go.add(playerPos);
		go.xCoord += ((float)Math.random()*100)+(50*-1);
		go.yCoord += ((float)Math.random()*100)+(50*-1);
		tank.actions.insert(1, go);
		
		// then drive onto the target
		go = new TankWaypoint(game,tank);			
		// The second waypoint is the target's position with x and y offset by -25 to 25.
		go.add(nPos);
		go.xCoord += ((float)Math.random()*50)+(25*-1);
		go.yCoord += ((float)Math.random()*50)+(25*-1);
		// Inserts at 1 and 2 keep both waypoints ahead of the queued actions before advancing.
		tank.actions.insert(2, go);
		
		tank.actions.pop();
	}
}
