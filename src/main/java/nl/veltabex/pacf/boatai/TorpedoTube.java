package nl.veltabex.pacf.boatai;

import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.weapons.Torpedo;

/**
 * Represents a single torpedo tube.  Torpedos are launched from the actor associated
 * with the tube.
 */
public class TorpedoTube {

	private final GraphicEntity owner;
	private final Vector3 position;
	private final Vector3 direction;
	
	/**
	 * A tube starts armed and fires at most once until rearm is called.
	 */
	private boolean armed = true;
	
	public TorpedoTube(GraphicEntity o,Vector3 position,Vector3 direction) {
		owner = o;
		// Position and direction are copied so later changes by the caller do not move the tube.
		this.position = position.copy();
		this.direction = direction.copy();
	}

	
	/**
	 * Has the tube has been fired?
	 * 
	 * @return True when the tube hasn't been fired
	 */
	public boolean isArmed(){
		return armed;
	}
	
	/**
	 * Launch the torpedo from the tube
	 */
	public void launch(){

		// Firing a tube that is not armed does nothing.
		if(isArmed()){
			
			Torpedo t = new Torpedo(owner);
			// The tube's position and direction become the torpedo's position and heading.
			t.getVelocity().copyFrom(position);				
			t.getHeading().copyFrom(direction);
			
			t.launch();
			armed = false;

		}

	}
	
	/**
	 * Re-arm the tube.
	 * 
	 * @see #launch()
	 */
	public void rearm(){
		armed = true;		
	}
	
	/**
	 * Get the direction of the tube (its z is the angle off the bow).
	 * 
	 * @return The direction
	 */
	public Vector3 getDirection(){
		return direction;
	}

}
