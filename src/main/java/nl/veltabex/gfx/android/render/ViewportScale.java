package nl.veltabex.gfx.android.render;

/**
 * Converts percentages of the view size into pixels, the units of the orthographic overlay space.
 */
public class ViewportScale
{
	/**
	 * For example, 50 percent of an 800-pixel-wide view gives 400.
	 */
	public static float toPixelsX(float percent)
	{
		return percent / 100f * Renderer.viewWidth;
	}

	public static float toPixelsY(float percent)
	{
		return percent / 100f * Renderer.viewHeight;
	}
}
