package nl.veltabex.pacf.c.c.fighterai;

/**
 * The high-level AI mode, chosen again in every runActions call; only non-IDLE states advance
 * stateTimer, and IDLE sets it back to 0.
 */
enum AiState
{
	ATTACK,
	EVADE,
	IDLE
}
