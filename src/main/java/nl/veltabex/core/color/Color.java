package nl.veltabex.core.color;

/**
 * An RGBA colour with float channels, as sent to the shaders' colour uniforms.
 */
public class Color
{
	/**
	 * setArgb gives each channel 0..1; set takes any float as given.
	 */
	public float r, g, b, a;

	public Color()
	{
	}

	public Color(float r, float g, float b, float a)
	{
		set(r, g, b, a);
	}

	public void set(Color c)
	{
		set(c.r, c.g, c.b, c.a);
	}

	public void set(float r, float g, float b, float a)
	{
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	/**
	 * Takes the channels from a packed ARGB value, each byte scaled to 0..1.
	 */
	public void setArgb(long argb)
	{
		set(((argb >> 16) & 0xff) / 255f, ((argb >> 8) & 0xff) / 255f, (argb & 0xff) / 255f, ((argb >> 24) & 0xff) / 255f);
	}
}
