/*
 * Drives a ground unit from its queued actions and fights through a turret AI and an optional
 * anti-air gun. Each frame, updateFrame turns the path state into heading and speed blends, and
 * updatePhysics copies the heading control's value onto the hull. notifyActionHit chooses turret
 * targets and passes aircraft to the anti-air gun. spawn and reset keep the per-team tank count.
 */
package nl.veltabex.pacf.tank;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.behavior.MotionState;
import nl.veltabex.core.behavior.TargetGroup;
import nl.veltabex.core.behavior.WeightedBehavior;
import nl.veltabex.core.camera.BaseCam;
import nl.veltabex.core.camera.OrbitCam;
import nl.veltabex.core.util.Targetable;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.gun.AngleTracker;
import nl.veltabex.pacf.gun.FlakTurret;
import nl.veltabex.pacf.gun.GunTurret;
import nl.veltabex.pacf.navy.ModelUnit;
import nl.veltabex.pacf.units.ground.depot.TankDepot;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.resources.effects.EffectsManager;

public class Tank extends ModelUnit {

	/**
	 * Written by updateFrame from the path state and read back by updatePhysics to set the hull
	 * heading.
	 */
	public final AngleTracker headingControl = new AngleTracker(this, 25);
	
	private GunTurret aaGun = null;
	
	private final WeightedBehavior steering = new WeightedBehavior(this);
	private final TargetGroup scanner;	
	
	private final SceneNode turretModel;	
    private final TankTurretAi turretAi;

	public Tank(Actor obs) {
		super(obs, null);
		resetPath();
		range = 100;
		scanner = new TargetGroup(this, true, 10, ModelUnit.class, -1);
		speedControl.setSpeed(40);
		name = "Tank";

		// Team 0 gets one texture and every other team the other, for both hull and turret.
		graphics = renderer.createNamedNode("raw/tanknew_obj", null, getTeam()==0? GameAssets.shermanTexture:GameAssets.tankJpTexture, null);
		graphics.setLodRange(700);

        turretModel = renderer.createNamedNode("raw/tankturret_obj", null, getTeam()==0? GameAssets.shermanTexture:GameAssets.tankJpTexture, null);
		turretModel.setEnabled(true);
		// The turret's detail range of 220 is shorter than the hull's 700.
		turretModel.setLodRange(220);

		// As a child of the hull node the turret follows the hull, and the turret AI only sets its
		// local z rotation.
		graphics.addChild(turretModel);
		turretAi = new TankTurretAi(this,turretModel);

		steering.launch(scanner, 6.0f, 0.4f, 0.8f,2.0f,0.5f, 1);
		steering.setPadding(0.4f);
		
		
		getPath().addMember(steering);

		steering.setStrength(2);

		targetable = true;
	}

	@Override
	public void die() {
		super.die();
		EffectsManager.getInstance().spawnTrail(null, getMotion(), 3);
		// Also taken out of the game's small list so it is no longer found there.
		game.smallList.remove(this);
	}

	@Override
	public BaseCam getObserverCam() {
		OrbitCam obv = new OrbitCam(this);
		obv.setTarget(graphics, 16);
		obv.configure(0, 4, "observer");

		return obv;
	}

	@Override
	public float getMaxSpeed() {
		return GameAssets.Limits.tankSpeed;
	}

	@Override
	public void initHealth() {
		setHealth(GameAssets.Limits.tankArmor);	
	}
	
	protected void mountAaGun(boolean flak,Vector3 offset){
		float turretRange = (flak? GameAssets.Limits.flakRange: GameAssets.Limits.gunRange);
		// Range is kept 75 beyond whatever the mounted gun reaches.
		range = 75+turretRange;
		// Flak builds a FlakTurret with power 1; otherwise a GunTurret with the anti-air gun
		// power.
		aaGun = flak ?
				new FlakTurret(this,"raw/tankaa_obj",offset,null,0,turretRange,1):
					new GunTurret(this,"raw/tankaa_obj",offset,null,0,turretRange,
							(flak? GameAssets.Limits.flakGunPower: GameAssets.Limits.aaGunPower));
		
		// An arc from 0 to 359 lets the gun fire in every direction.
		aaGun.firingArcs.add(new Targetable(0,359));
		addBehavior(aaGun);
	}
	
	@Override
	public void notifyActionHit(Actor probe,float distance){
		super.notifyActionHit(probe, distance);
		
		// Probes from the tank's own team are ignored.
		if(probe.getTeam()==getTeam())
			return;
		
		// The turret switches only to an enemy Tank or TankDepot within 100 that is nearer than
		// its current target; with no target the distance reads 999999, so any such probe within
		// 100 qualifies.
		if(probe!=turretAi.getTargetUnit() && (probe instanceof Tank || probe instanceof TankDepot) && 
				distance<=100 && distance<turretAi.getTargetDistance())
			turretAi.setTarget((GraphicEntity)probe);
		
		// Aircraft are engaged only if an anti-air gun was mounted.
		if(aaGun!=null && probe instanceof Aircraft)
			if(aaGun!=null){
				aaGun.engage((GraphicEntity)probe);
			}
	}

	public void setAaVariant(boolean flak) {
		mountAaGun(flak,new Vector3(-0.321f,-0.38f,1.875f));			
	}

	/**
	 * Unlike AdvanceOnTarget, appends both waypoints to the end of the queue. For a target 400
	 * away, the first waypoint lies 200 ahead on the heading, moved up to 50 in x and y; the
	 * second is the target moved up to 25.
	 */
	public void advanceOn(Actor target) {
		Vector3 nPos = target.getPosition();
		Vector3 playerPos = getMotion();
		float heading = playerPos.headingTo(target.getMotion());
		float dist = playerPos.distanceXY(nPos);

		TankWaypoint go = new TankWaypoint(game, this);   		
		go.set(0, dist/2, GameAssets.Limits.shellHeight);
		go.rotate(0, 0, heading);
		go.add(playerPos);
		go.xCoord += ((float)Math.random()*100)+(50*-1);
		go.yCoord += ((float)Math.random()*100)+(50*-1);
		actions.add(go);

		// then drive onto the target
		go = new TankWaypoint(game, this);   			
		go.add(nPos);
		go.xCoord += ((float)Math.random()*50)+(25*-1);
		go.yCoord += ((float)Math.random()*50)+(25*-1);
		actions.add(go);

	}
	
	@Override
	public void updatePhysics(){
		// follow the heading control's angle
		this.getHeading().zCoord = headingControl.getValue();
		super.updatePhysics();
	}
	
	@Override
	public boolean updateFrame(){
		// Until the base frame update reports the unit spawned, steering and speed are left alone.
		boolean spawned = super.updateFrame();
		if(!spawned)
			return false;
		
		// steer and set speed from the current path state
		MotionState ms = path.getState();
		// The heading control turns toward the path state, and speedControl approaches remaining distance
		// times tank speed; with no current action it is set to 0.
		headingControl.setBlend(Vector3.headingHelper.headingTo(ms), ms.progress);		
		speedControl.setBlend(ms.remaining*getMaxSpeed(), ms.progress);		
		if(actions.peek()==null)
			speedControl.jumpTo(0);
		
		return true;
	}
	
	@Override
	public void spawn(){
    	// Counted per team; each spawn must be matched by a reset for the count to return to zero.
    	GameAssets.Limits.tankCount[getTeam()]++;
		super.spawn();  		
	}

	@Override
    public void reset(){
    	GameAssets.Limits.tankCount[getTeam()]--;
    	super.reset();    
    }

}
