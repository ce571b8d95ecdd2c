/*
 * Whether a touch target treats its pointers as a drag or a scale.
 */
package nl.veltabex.gfx.android;

enum TouchMode {
	DRAG,
	SCALE
}
