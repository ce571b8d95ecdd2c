/*
 * Phases of a flank attack; FlankAttack.tick moves from TRANSIT through APPROACH to FIRE, and
 * onStart resets it to TRANSIT.
 */
package nl.veltabex.pacf.navy;

public enum AttackPhase {TRANSIT, APPROACH, FIRE}
