/*
 * Configures the 'gb' particle program with depth writes off, a direction input, and a scalar that
 * grows with level of detail.
 */
package nl.veltabex.app.effects;

import nl.veltabex.gfx.android.render.ShaderProgram;

/**
 * A glow-blob shader for particle effects
 */
public class GlowBlobShader extends ShaderProgram
{
	public GlowBlobShader()
	{
		super("gb","raw/gb_v","raw/gb_f");

		renderState.depthWrite = false;

		usesViewProjection = true;
		usesViewTranspose = true;
		usesParticleSystemPosition = true;
		usesDirection = true;
		usesTimeX = true;
		usesScale = true;
		usesVertexPositions = true;
		usesTexture = true;
	}

	@Override
	protected float computeScalar(float lodRescale)
	{
		// Linear in lodRescale, for example 1.6 when lodRescale is 2.
		return 1f + 0.3f * lodRescale;
	}
}
