package nl.veltabex.pacf.c.c.fighterai;

/**
 * The high-level AI mode, chosen again in every runActions call; only non-IDLE states advance
 * stateTimer.
 */
enum AiState
{
	ATTACK,
	EVADE,
	IDLE
}
