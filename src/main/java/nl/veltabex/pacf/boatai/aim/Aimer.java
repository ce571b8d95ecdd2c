package nl.veltabex.pacf.boatai.aim;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.util.Timer;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.boatai.AbstractShip;

/**
 * A class which controls a gun turret to aim the turret at a
 * target.
 * 
 *
 */
public class Aimer {

	/**
	 * Max range for long.
	 */
	private final float maxRange = 2500;
	/**
	 * Maximum range for bias to short range.
	 */
	private final float minRange = 350;
	private final boolean smoothed = true;
	
	private final Vector3 aimPoint = new Vector3();
	private float lastWeight = 0;
	
	private float blend = 0;
	
	private final Timer timer = new Timer(0);
	
	private final AbstractShip owner;
	
	/**
	 * Returns 1 - min(base, max*distance)/(max*distance), so the result stays in 0 to 1; a zero
	 * distance gives 0 and a zero base is treated as 0.1. Example: distance 1, max 2500, base 500
	 * gives 0.8.
	 */
	private float computeWeight(float distance,float max, float base){
		float w = 0;
		if(distance==0)
			return w;
		
		float m = max*distance;
		
		if(base==0)
			base = 0.1f;
		
		w = 1-((base>m)?m:base)/m;
		
		DebugLog.setVerbose(w>=0 && w<=1);
		return w;
		
	}
	
	private void blendAim(Vector3 in,float blend){
		Vector3 p = jitter(in, blend);
		
		// With no previous aim the point is first snapped to the exact input before any smoothing.
		if(lastWeight==0)		
			aimPoint.copyFrom(in);
			
		if(smoothed){			
			// A full blend jumps straight to the jittered point; otherwise only 20% of blend is
			// mixed in per call.
			float f = (blend==1)?blend:(blend*0.2f);
			float invF = 1-f;
			aimPoint.set(invF*aimPoint.xCoord + f*p.xCoord,
						 invF*aimPoint.yCoord + f*p.yCoord,
						 invF*aimPoint.zCoord + f*p.zCoord);
		}
		
		timer.reset();
		this.lastWeight = blend;
		this.blend = 0;
	}
	
	/*
	 * Scratch vector for re-use
	 */
	private final Vector3 jittered = new Vector3();
	
	private Vector3 jitter(Vector3 input,float blend){
		
		// compute smooth transition to exact target point
		float f = (1-blend);
		
		float x = input.xCoord + f*(float)Math.random()*spread;
		float y = input.yCoord + f*(float)Math.random()*spread;
		float z = input.zCoord + f*(float)Math.random()*spread*0.5f;
		
		jittered.set(x, y, z);

		return jittered;
	}
	
	public Aimer(AbstractShip owner){
		this.owner = owner;
	}

	public void update(){
		if(blend!=1){
			long elapsed = timer.getElapsed();		
			if(elapsed==0)
				elapsed = 1;
			
			// blend rises from 0 to 1 over 30 timer units after the last aim; reaching 1 clears
			// lastWeight.
			blend = elapsed/30.0f;
			
			if(blend>1){
				lastWeight = 0;
				blend = 1;		
			}
		}
	}
	
	public boolean aimAt(Actor a,float distance){
		boolean aiming = true;
		if(a instanceof TargetingSolver){
			LeadPoint p = ((TargetingSolver)a).solve(owner);
			float w = computeWeight(p.longRange, maxRange, distance);
			// Any solvable long lead above 0.1 weight snaps the aim fully and counts as aiming.
			if (w > 0.1f) {
				this.blendAim(a.getMotion(), 1);
				aiming = true;
			} else
				aiming = false;
			
			w = computeWeight(p.shortRange, minRange, distance);
			if(w>0.1f)
				this.blendAim(a.getMotion(), w);
		}
		
		return aiming;
	}
	
	public Vector3 getAimPoint(){
		return aimPoint;
	}

	/**
	 * Amount of aim stabilisation provided.
	 * 
	 * @return Amount of stabilisation provided
	 */
	public float getDamping(){
		
		float damp = lastWeight;
		damp = damp*(1-blend);		
		return damp;
	}
	
	private final float spread = 100f;
	
	/**
	 * The current aim spread.
	 * 
	 * @return Spread
	 */
	public float getSpread(){
		// Spread ranges from 4 when fully damped up to 104 with no damping.
		return 4+spread*(1-getDamping());
	}
	
}
