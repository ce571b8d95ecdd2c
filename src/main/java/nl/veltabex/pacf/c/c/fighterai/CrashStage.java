/*
 * Crash stages: a stall until the pitch and roll servos settle, then a spiralling dive.
 */
package nl.veltabex.pacf.c.c.fighterai;

enum CrashStage
{
    STALL,
    DIVE;
}
