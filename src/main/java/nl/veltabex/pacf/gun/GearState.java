package nl.veltabex.pacf.gun;

/**
 * Possible gear states for aircraft which can retract them
 *
 *
 */
public enum GearState {
	/** The gear are in the process of extending */
	EXTENDING,
	/** The gear are fully extended */
	EXTENDED,
	/** the gear are in the process of retracting */
	RETRACTING,
	/** the gear are fully retracted */
	RETRACTED
}
