/*
 * Turns a tank turret toward a target unit and fires shells at it, waiting 5000 ms between shots.
 * The Tank hands targets in through setTarget, and update re-aims at the same unit on every call,
 * so the turret follows it as it moves.
 */
package nl.veltabex.pacf.tank;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpriteAnimation;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.gfx.scene.Sprite;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.gun.AngleTracker;
import nl.veltabex.pacf.weapons.Shell;
import nl.veltabex.pacf.resources.DrawableIds;

public class TankTurretAi extends AngleTracker {
	private final Tank tank;
	private final SceneNode turretNode;
	
	public TankTurretAi(Tank tank, SceneNode turretNode) {
		super(tank, 20);
		this.tank = tank;
		this.turretNode = turretNode;

	}
	private int cooldown = 0;
	
	private void fire(){
		// A target beyond 100 is dropped rather than fired at.
		if(getTargetDistance()>100){
			setTarget(null);
		}else{
			Sprite cam = game.getRenderer().createSprite(GameAssets.explodeSprite,new SpriteAnimation(1.2f,1.2f,0,15,50,8,0.15f));
			game.getRenderer().playSound(tank.getMotion(), DrawableIds.rec_gun, 1, 1.1f+(float)Math.random()/5f,100,true);
			// The muzzle point (0, 2.2, 1.3) is given in turret space and changed to world space;
			// it places both the flash sprite and the shell start.
			Vector3 start = cam.getPosition();
			start.set(0, 2.2f,1.3f);
			
			turretNode.localToWorld(start, start);
			
			game.getRenderer().addSprite(cam);
			
			// Hull heading plus turret angle gives the shell's heading, with 360 added so the sum
			// stays positive; hull 350 and turret 30 give 740 % 360 = 20.
			float heading = ((tank.getHeadingAngle()+360)+getValue())%360;
			
			Shell s = new Shell(tank,start,targetUnit.getMotion(),heading,8,325,GameAssets.Limits.tankShellPower);
			s.player = targetUnit;
			game.largeList.add(s);
			
		}
	}
	
	private GraphicEntity targetUnit;
	
	public void setTarget(GraphicEntity actor){
		if(actor!=null && actor.isEngaged()){
			float h = tank.getMotion().headingDelta(tank.getHeadingAngle(), actor.getMotion());
			setTarget(h);		
			targetUnit = actor;
		}else{
			// A null or disengaged target clears the unit and turns the turret back to 0.
			targetUnit = null;
			setTarget(0);
			
		}
	}
	
	@Override
	public boolean update(){
		
		setTarget(targetUnit);
		
		super.update();
		
		turretNode.getLocalRotation().zCoord = getValue();
		
		// The cooldown counts down by the frame's milliseconds, and a shot fires only after it
		// reaches zero while started with a target.
		if(cooldown > 0)
			cooldown -= DebugLog.coreInstance.deltaMillis;
		else if(targetUnit!=null && started){			
			fire();	
			cooldown = 5000;
		}
		
		// Returns false only once started and left with no target.
		return !started || targetUnit!=null;
	}
	
	public GraphicEntity getTargetUnit(){
		return targetUnit;
	}
	
	public float getTargetDistance(){
		return targetUnit==null?999999:tank.getMotion().distanceXY(targetUnit.getMotion());
	}

}
