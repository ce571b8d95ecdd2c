package nl.veltabex.gfx.renderstate;

/**
 * Renders with no depth write.
 * 
 */
public class NoDepthTestNoWrite extends NoDepthTest
{

	/**
	 * Inherits the disabled test and GL_ALWAYS function, then also turns off depth writes.
	 */
	public NoDepthTestNoWrite()
	{
		this.depthWrite = false;
	}
}
