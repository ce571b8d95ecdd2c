package nl.veltabex.core.util;

/**
 * An arc of headings in degrees, from start to end; end below start wraps past 360.
 */
public class Targetable
{
	/**
	 * Example: start 300 and end 60 cover 300 to 360 and then 0 to 60.
	 */
	public float start;
	public float end;

	public Targetable(float start, float end)
	{
		this.start = start;
		this.end = end;
	}
}
