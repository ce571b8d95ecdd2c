package nl.veltabex.core.geom;

/**
 * A texture coordinate pair.
 */
public class TexCoord
{
	public float u, v;

	public TexCoord(float u, float v)
	{
		this.u = u;
		this.v = v;
	}
}
