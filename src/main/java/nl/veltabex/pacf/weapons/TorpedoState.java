package nl.veltabex.pacf.weapons;

/**
 * Phases of a torpedo, stepped by Torpedo.isSpawnedNow.
 */
enum TorpedoState {
	RUNNING, DROPPING, LAUNCHING
}
