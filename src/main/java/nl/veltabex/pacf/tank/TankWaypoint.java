package nl.veltabex.pacf.tank;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.Action;
import nl.veltabex.core.behavior.InterpolateBehavior;
import nl.veltabex.pacf.GameAssets;

public class TankWaypoint extends Action {
	
	final Tank tank;
	  
	private final InterpolateBehavior steering;
	
	final float range;
	
	public TankWaypoint(SpatialManager game, Tank a) {
		// The default range is 0.8 times tank speed.
		this(game,a,GameAssets.Limits.tankSpeed*0.8f);
	}
	
	public TankWaypoint(SpatialManager game, Tank a,float range) {
		super(game,a);
		tank = a;
		this.range = range;
		steering = new InterpolateBehavior(tank);
	}
	
	@Override
	public void onStart(){
		super.onStart();
		
		// The interpolation time is range divided by tank speed; with the default range that is
		// 0.8.
		steering.launch(TankWaypoint.this, 10, range/GameAssets.Limits.tankSpeed);
		steering.setEnabled(true);
	}
	
	@Override
	public void tick(){
		DebugLog.setVerbose(steering.isEnabled());
		super.tick();
		// Within 10 units the tank stops, with scaler set to 0, and moves on to its next
		// action.
		if(tank.getMotion().isNearXY(this, 10)){
			tank.scaler.jumpTo(0);
			tank.actions.pop();
		}
	}
	
	

	@Override
	public void onStop() {
		super.onStop();
		
		steering.setEnabled(false);		
	}

}
