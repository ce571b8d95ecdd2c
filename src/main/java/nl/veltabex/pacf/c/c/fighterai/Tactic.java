/*
 * Tactic values for attacking, taking distance and ingress.
 */
package nl.veltabex.pacf.c.c.fighterai;

enum Tactic
{
	ATTACK,
	TAKEDISTANCE,
	INGRESS
}
