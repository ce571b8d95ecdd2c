/*
 * Configures the instanced 'fire' particle program with depth writes off.
 */
package nl.veltabex.app.effects;

import nl.veltabex.gfx.android.render.ShaderProgram;

/**
 * A simple fire shader
 */
public class FireShader extends ShaderProgram
{
	public FireShader()
	{
		super("fire","raw/fire_v","raw/fire_f");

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
		// Returns the largest float for any lodRescale, so this scalar never shrinks with level of
		// detail.
		return Float.MAX_VALUE;
	}

	@Override
	protected boolean isInstanced()
	{
		return true;
	}
}
