/*
 * The four patrol corners around a protected actor, which Protect cycles through.
 */
package nl.veltabex.pacf.c.c.fighterai;

enum Corner
{
	NorthWest, NorthEast, SouthEast, SouthWest;
}
