package nl.veltabex.core.geom;

/**
 * The three vertex indices of a triangle.
 */
public class Triangle
{
	/**
	 * Java shorts are signed, so an index above 32767 reads negative here.
	 */
	public short v0, v1, v2;
}
