package nl.veltabex.pacf.boatai.aim;

/**
 * Lead distances returned by a TargetingSolver for aiming.
 */
public class LeadPoint {
	/**
	 * Longer lead 
	 */
	public float longRange;
	/**
	 * Short lead
	 */
	public float shortRange;
}
