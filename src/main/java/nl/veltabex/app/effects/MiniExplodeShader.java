/*
 * Configures the 'mexpl' particle program with depth writes off and additive blending, where
 * fragment color times its alpha is added to the framebuffer.
 */
package nl.veltabex.app.effects;

import android.opengl.GLES20;

import nl.veltabex.gfx.android.render.ShaderProgram;

/**
 * Mini explosion shader
 */
public class MiniExplodeShader extends ShaderProgram
{
	public MiniExplodeShader()
	{
		super("mexpl","raw/mexpl_v","raw/mexpl_f");

		renderState.depthWrite = false;
		renderState.srcBlend = GLES20.GL_SRC_ALPHA;
		renderState.dstBlend = GLES20.GL_ONE;

		usesViewProjection = true;
		usesViewTranspose = true;
		usesParticleSystemPosition = true;
		usesTimeX = true;
		usesScale = true;
		usesVertexPositions = true;
		usesTexture = true;
	}

	@Override
	protected float computeScalar(float lodRescale)
	{
		// Proportional to lodRescale, so 0 gives 0 and 4 gives 1.
		return 0.25f * lodRescale;
	}
}
