/*
 * Configures the 'spl' particle program with depth writes off, additive alpha blending, a random
 * input, and a scalar that grows with level of detail.
 */
package nl.veltabex.app.effects;

import android.opengl.GLES20;

import nl.veltabex.gfx.android.render.ShaderProgram;

/**
 * A Splash shader
 */
public class SplashShader  extends ShaderProgram
{
	public SplashShader()
	{
		super("spl","raw/spl_v","raw/spl_f");

		renderState.depthWrite = false;
		renderState.srcBlend = GLES20.GL_SRC_ALPHA;
		renderState.dstBlend = GLES20.GL_ONE;

		usesViewProjection = true;
		usesViewTranspose = true;
		usesParticleSystemPosition = true;
		usesTimeX = true;
		usesRandom = true;
		usesScale = true;
		usesVertexPositions = true;
		usesTexture = true;

	}

	@Override
	protected float computeScalar(float lodRescale)
	{
		// Linear in lodRescale: 0.5 at 0, 0.8 at 1.
		return 0.5f + 0.3f * lodRescale;
	}
}
