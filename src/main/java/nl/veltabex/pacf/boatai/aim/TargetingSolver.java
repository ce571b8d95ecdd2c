package nl.veltabex.pacf.boatai.aim;

import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.pacf.navy.SurfaceShip;

/**
 * Surface ship that can supply lead values for aiming at it.
 * 
 */
public abstract class TargetingSolver extends SurfaceShip {

	/**
	 * Base constructor
	 */
	protected TargetingSolver() {
		// Built with null arguments and zeroes, so subclasses must supply their real state some
		// other way.
		super(null, null, 0, 0);
	}
	
	/**
	 * True only while health is above one half.
	 */
	public boolean isAboveHalfHealth(){
		return getHealthPercent()>50;
	}
	
	/**
	 * Solve the aiming parameters for the given shooter
	 * against the actor that implements this solver.
	 * @return The lead values
	 */
	public abstract LeadPoint solve(GraphicEntity owner);

}
