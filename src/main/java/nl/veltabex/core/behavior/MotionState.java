package nl.veltabex.core.behavior;

import nl.veltabex.math.Vector3;

/**
 * Steering output: the vector is the wanted direction of travel, progress the weight (0..1) with
 * which it should be followed and remaining the wanted fraction of full speed.
 */
public class MotionState extends Vector3
{
	public float progress;
	public float remaining;

	/**
	 * Zero progress makes BlendedMotion skip this state.
	 */
	void clear()
	{
		set(0, 0, 0);
		progress = 0;
		remaining = 0;
	}
}
