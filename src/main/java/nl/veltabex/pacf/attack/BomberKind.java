package nl.veltabex.pacf.attack;

/**
 *	type of bombers used in a bomber wave
 */
public enum BomberKind
{
	/**
	 * Always torpedo bombers when the target is a ship.
	 */
	torpedobomber,
	bomber,
	/**
	 * Chosen again on each trigger.
	 */
	randomtype
}
