/*
 * Configures the instanced 'exd' particle program with depth writes off and the base-class inputs
 * it needs, and makes its scalar grow with level of detail.
 */
package nl.veltabex.app.effects;

import nl.veltabex.gfx.android.render.ShaderProgram;

/**
 * An explosion distortion shader
 */
public class ExplodeDistortShader extends ShaderProgram
{
	public ExplodeDistortShader()
	{
		super("exd","raw/exd_v","raw/exd_f");

		renderState.depthWrite = false;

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
		// Linear in lodRescale: 0.75 at 0, 1.25 at 1.
		return 0.75f + 0.5f * lodRescale;
	}

	@Override
	protected boolean isInstanced()
	{
		return true;
	}
}
