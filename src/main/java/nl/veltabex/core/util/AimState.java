package nl.veltabex.core.util;

/**
 * Result of SpatialManager.resolveHeading: the heading to aim at and whether it lies inside an
 * allowed arc.
 */
public class AimState
{
	public float heading;
	public boolean clearShot;
}
