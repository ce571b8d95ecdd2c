package nl.veltabex.gfx.renderstate;

/**
 * Renders without depth write.
 * 
 */
public class NoDepthWrite extends RenderState
{

	/**
	 * Keeps depth testing but stops this geometry from updating the depth buffer.
	 */
	public NoDepthWrite()
	{
		depthWrite = false;
	}
}
