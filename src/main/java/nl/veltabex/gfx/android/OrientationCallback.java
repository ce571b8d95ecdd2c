package nl.veltabex.gfx.android;

/**
 * The base angles stay fixed until a reset, so callers can measure movement relative to them.
 */
public interface OrientationCallback {
	/**
	 * Called when orientation changes. The orientation angles are in degrees
	 * @param azimuth the current orientation
	 * @param pitch
	 * @param roll
	 * @param baseAzimuth the base orientation, taken from the first reading after a reset
	 * @param basePitch
	 * @param baseRoll
	 */
	void onOrientation(float azimuth, float pitch, float roll, float baseAzimuth, float basePitch, float baseRoll);
}
