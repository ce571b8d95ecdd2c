/*
 * Lifecycle stages a gun turret passes through while engaging targets.
 */
package nl.veltabex.pacf.gun;

/** Gun status */
public enum GunState {
	IDLE, 
	AIMING, 
	FIRING, 
	RETURNING
}
