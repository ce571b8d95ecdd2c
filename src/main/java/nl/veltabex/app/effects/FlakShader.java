/*
 * Configures the 'flak' particle program with depth writes off, a random input, and a scalar of 1
 * whatever lodRescale is.
 */
package nl.veltabex.app.effects;

import nl.veltabex.gfx.android.render.ShaderProgram;

/**
 * A flak shader
 */
public class FlakShader extends ShaderProgram
{
	public FlakShader()
	{
		super("flak","raw/flak_v","raw/flak_f");

		renderState.depthWrite = false;

		usesViewProjection = true;
		usesViewTranspose = true;
		usesTimeX = true;
		usesRandom = true;
		usesScale = true;
		usesParticleSystemPosition = true;
		usesVertexPositions = true;
		usesTexture = true;
	}

	@Override
	protected float computeScalar(float lodRescale)
	{
		return 1f;
	}
}
