/*
 * Render state with depth testing off and the depth function set to GL_ALWAYS, while depth writes
 * stay on.
 */
package nl.veltabex.gfx.renderstate;

import static javax.microedition.khronos.opengles.GL10.GL_ALWAYS;

/**
 * Renders with depth test disabled.
 * 
 */
public class NoDepthTest extends RenderState
{
	public NoDepthTest()
	{
		depthTest = false;
		depthFunc = GL_ALWAYS;
		depthWrite = true;
	}
}
