/*
 * Configures the 'xp' particle program with depth writes off, a random input, and a scalar that
 * grows with level of detail.
 */
package nl.veltabex.app.effects;

import nl.veltabex.gfx.android.render.ShaderProgram;

/**
 * Explosion shader
 */
public class XpShader extends ShaderProgram
{
	public XpShader()
	{
		super("xp","raw/xp_v","raw/xp_f");

		renderState.depthWrite = false;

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
		// Linear in lodRescale, for example 1.3 at 1.
		return 1f + 0.3f * lodRescale;
	}
}
