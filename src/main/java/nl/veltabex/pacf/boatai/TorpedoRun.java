package nl.veltabex.pacf.boatai;

import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.weapons.Torpedo;

/**
 * Represents a single torpedo tube.  Torpedos are launched from the actor associated
 * with the tube.
 */
public class TorpedoRun {

	private final GraphicEntity owner;
	private final Vector3 startPos;
	private final Vector3 endPos;
	
	/**
	 * A tube starts armed and fires at most once until rearm is called.
	 */
	private boolean armed = true;
	
	public TorpedoRun(GraphicEntity o,Vector3 start,Vector3 end) {
		owner = o;
		// Start and end vectors are copied so later changes by the caller do not move the tube.
		startPos = start.copy();
		endPos = end.copy();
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
	public void start(){

		// Firing a tube that is not armed does nothing.
		if(isArmed()){
			
			Torpedo t = new Torpedo(owner);
			// The start vector is used as the torpedo's position and the end vector as its
			// heading.
			t.getPosition().copyFrom(startPos);				
			t.getHeading().copyFrom(endPos);
			
			t.launch();
			armed = false;

		}

	}
	
	/**
	 * Re-arm the tube.
	 * 
	 * @see #start()
	 */
	public void rearm(){
		armed = true;		
	}
	
	/**
	 * Get the end point for the tube.
	 * 
	 * @return The end point
	 */
	public Vector3 getEndPoint(){
		return endPos;
	}

}
