package nl.veltabex.core.actor;

import nl.veltabex.core.DebugLog;
import nl.veltabex.math.Vector3;

/**
 * Placeholder entity; each of its overridden methods calls
 * {@link DebugLog#haltUnless(boolean)} with false.
 */
public class EmptyEntity extends Actor {

	/**
	 * @param name name of this placeholder entity
	 */
	public EmptyEntity(String name, int team) {
		// team is passed through unchanged, and name is set after the super constructor has run.
		super(team);
		this.name = name;
	}

	@Override
	public void initHealth() {
		DebugLog.haltUnless(false);
	}

	@Override
	public int getDamage(Actor exclude) {
		DebugLog.haltUnless(false);
		
		return 0;
	}

	@Override
	public Vector3 getPosition() {
		DebugLog.haltUnless(false);
		// Returns null, so callers must not dereference position or heading on a placeholder.
		return null;
	}

	@Override
	public Vector3 getHeading() {
		DebugLog.haltUnless(false);
		return null;
	}
    
}
