package nl.veltabex.pacf.weapons;

/**
 * Phases of a torpedo, stepped by Torpedo.updateFrame.
 */
enum TorpedoState {
	RUNNING, DROPPING, LAUNCHING
}
