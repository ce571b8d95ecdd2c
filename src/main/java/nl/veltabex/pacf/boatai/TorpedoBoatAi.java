package nl.veltabex.pacf.boatai;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.behavior.InterpolateBehavior;
import nl.veltabex.core.camera.TargettingCam;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.ships.TorpedoBoat;
import nl.veltabex.pacf.navy.FlankAttack;
import nl.veltabex.pacf.resources.StringIds;

/**
 * AI for a torpedo boat that uses the flank attack strategy.
 */
public class TorpedoBoatAi extends FlankAttack {

	private TorpedoBoat boat;
	
	/**
	 * Field initializers run before the constructor body, so this and aimCam are built from the
	 * actor field as the superclass constructor left it.
	 */
	private final InterpolateBehavior steering = new InterpolateBehavior(owner);
	
	private final TargettingCam aimCam = new TargettingCam(actor);
	
	/**
	 * Construct a new TorpedoBoatAi with the given actor for use in the game.
	 * 
	 * @param actor The actor this AI will control
	 * @param s The ship passed on to the flank attack
	 */
	public TorpedoBoatAi (TorpedoBoat actor, AbstractShip s) {
		super(actor,s);
		boat = actor;
		transitSpeed = actor.getMaxSpeed();
		// The camera sits five bounds radii from the boat and is attached at six, so it scales
		// with the model size.
		aimCam.setDistance(actor.graphics.getBounds().radius*5.0f);
		aimCam.setTarget(actor.graphics,actor.graphics.getBounds().radius*6.0f);
	}
	
	
	/**
	 * Set a new actor/entitity for this ai to control
	 * 
	 * @param actor The new actor to control
	 */
	@Override
	protected void setActor(GraphicEntity actor){
		super.setActor(actor);
		boat = (TorpedoBoat)actor;
		steering.setTarget(actor);
	}
	
	@Override
	public void onStart() {
		super.onStart();	
	}

	
	@Override
	public void onStop() {
		super.onStop();
		steering.setEnabled(false);
		
		Actor t = getTarget();
		if(t!=null && t.isEngaged()){
		
			if(actor.isOnLocalTeam())
				MessageManager.getInstance().postMessage(actor, StringIds.retreating,1,3);
			else
				MessageManager.getInstance().postMessage(null, StringIds.enemy_torpedo_boat_retreating,1,3);
			
			// A queued camera is never requested twice, so repeated calls while one is pending are
			// no-ops.
			if(!aimCam.isQueued()){
				aimCam.aimTarget = t.getSprite();
				aimCam.configure(50,6, "PT boat start run");
				game.getCamSelector().addCandidate(aimCam);
			}
		}
		
	}

	@Override
	protected void randomizeAttackParams() {
		super.randomizeAttackParams();
		attackHeight = 300;
		Actor t = getTarget();
		
		if(actor.isOnLocalTeam() && t!=null && t.isEngaged()){
			MessageManager.getInstance().postMessageText(actor, MessageManager.formatMessage(StringIds.attacking_0entity,t.getFullName()),1,3);
		
		}else if(!actor.isOnLocalTeam()){
			MessageManager.getInstance().postMessageText(null, 
					MessageManager.formatMessage(StringIds.enemy_torpedo_boat_is_closing_in_on_0_,t.getFullName())
					,1,3);
			
		}
		
		// t is dereferenced here without a null check, so this method expects getTarget() to be
		// non-null.
		if(!aimCam.isQueued()){
			aimCam.aimTarget = t.getSprite();
			aimCam.configure(50,6, "PT boat start transit");
			game.getCamSelector().addCandidate(aimCam);
		}

	}

	@Override
	protected boolean isValidTarget() {
		TorpedoTube tube = boat.findReadyTube();
		if(tube==null)
			return false;
		return true;
	}
	

	@Override
	protected void abortAttack() {
		// The retreat and the 2000 attack delay only happen when enabling the steering reports
		// success.
		if(steering.setEnabled(true)){
			steering.launch(this, 20, 1);
			boat.setAttackDelay(2000);
		}
	}

	@Override
	protected void beginApproach() {
		steering.setEnabled(false);
		boat.resumeCourse();
		
		Actor t = getTarget();
		if(t!=null && t.isEngaged()){
			MessageManager.getInstance().postMessageText(actor, 
					MessageManager.formatMessage(StringIds.attacking, null)
					+"\n"+ t.getFullName(),1,3);
			
			if(!aimCam.isQueued()){
				aimCam.aimTarget = t.getSprite();
				aimCam.configure(50,6, "PT boat start run");
				game.getCamSelector().addCandidate(aimCam);
			}
		}
		
		
	}

	@Override
	protected boolean isReadyToFire() {
		GraphicEntity t = getTarget();		
		
		float dist = t.getMotion().distanceXY(boat.getMotion());		
		
		// Predicted position of the enemy
		Vector3 prediction = t.getPositionAt(dist,GameAssets.Limits.torpedoSpeed,0);
		// Heading from the boat to the prediction
		float approachAngle = boat.getMotion().headingTo(prediction);
		
		// The tube direction's z is its angle off the bow; values above 180 become negative, e.g.
		// 350 becomes -10.
		float deltaAngle = boat.findReadyTube().getDirection().zCoord;
		if(deltaAngle>180)
			deltaAngle = -(360-deltaAngle);
		
		// Subtracting the tube angle gives the boat heading that points the tube at the predicted
		// position; the result is wrapped into 0 to 360, e.g. -10 becomes 350.
		approachAngle = approachAngle - deltaAngle;
		
		if(approachAngle<0)
			approachAngle+=360;
		else
			approachAngle = approachAngle % 360;
		
		
		// too close to or too far from the enemy, start over
		if(dist<75 || dist>400){
		
			onStart();
			
			return false;
		}
			
		float turnAmount = Vector3.angleDifference(approachAngle, boat.getHeadingAngle());
		// don't fire unless the enemy is close enough and the tube is lined up
		if(dist>200 || Math.abs(turnAmount)>2){
			// turn towards the enemy
			boat.autopilot.setTarget(approachAngle);
			return false;			
		}
		
		return true;
	}

	@Override
	protected void fire() {
		Actor t = getTarget();
		if(t!=null && t.isEngaged()){
			MessageManager.getInstance().postMessageText(actor, 
					MessageManager.formatMessage(StringIds.firing_at, null)
					+"\n"+ t.getFullName(),1,3);
			
			if(!aimCam.isQueued()){
				aimCam.aimTarget = getTarget().getSprite();
				aimCam.configure(40,8, "PT boat launch torpedo");
				game.getCamSelector().addCandidate(aimCam);
			}
		}
		

	}

	@Override
	protected void pursue() {
		boat.findReadyTube().launch();
		boat.findReadyTube();
		actor.actions.pop();		
	}

}
