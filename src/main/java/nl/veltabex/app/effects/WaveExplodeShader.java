/*
 * Configures the 'bwex' program with the depth test and depth writes off and a blend that adds the
 * fragment, weighted by its own color, onto the framebuffer. Once the base init succeeds, it
 * copies the static waveEnabled flag into the program's wave uniform.
 */
package nl.veltabex.app.effects;

import android.opengl.GLES20;

import nl.veltabex.api.gl.GlExtensions;
import nl.veltabex.gfx.android.render.BaseRenderer;
import nl.veltabex.gfx.android.render.ShaderProgram;

/**
 * A wave / explode shader
 */
public class WaveExplodeShader extends ShaderProgram
{
	/**
	 * Read by this class and ShipTrailShader only while their programs initialise, so it has to be
	 * set before init to take effect.
	 */
	public static boolean waveEnabled = false;

	public WaveExplodeShader()
	{
		super("bwex","raw/bwex_v","raw/bwex_f");
		renderState.depthTest = false;
		renderState.depthFunc = GLES20.GL_ALWAYS;
		renderState.depthWrite = false;
		renderState.srcBlend = GLES20.GL_SRC_COLOR;
		renderState.dstBlend = GLES20.GL_ONE;
		usesViewProjection = true;
		usesModel = true;
		usesTime = true;
		usesVertexPositions = true;
		usesUvs = true;
		usesTexture = true;
	}

	@Override
	protected boolean init(BaseRenderer renderer,GlExtensions gl)
	{
		if(super.init(renderer,gl))
		{
			gl.glUniform1f(getLocation("wave",true),waveEnabled ? 1f : 0f);
			return true;
		}
		return false;
	}
}
