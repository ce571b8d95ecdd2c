package nl.veltabex.pacf.c.c.fighterai;

/**
 * Contains the various phases of the landing process
 */
enum LandPhase
{
	/**
	 * Phases run in order, and a wave-off returns to RETURN.
	 */
	RETURN,
	APPROACH,
	FINAL_APPROACH;
}
