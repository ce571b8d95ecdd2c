/*
 * Configures the 'gsp' program, placed by a model matrix rather than a particle system position,
 * with depth writes off and a constant scalar of 0.7.
 */
package nl.veltabex.app.effects;

import nl.veltabex.gfx.android.render.ShaderProgram;

/**
 * The 'gsp' shader
 */
public class GspShader extends ShaderProgram
{
	public GspShader()
	{
		super("gsp","raw/gsp_v","raw/gsp_f");

		renderState.depthWrite = false;

		usesViewProjection = true;
		usesViewTranspose = true;
		usesModel = true;
		usesTimeX = true;
		usesRandom = true;
		usesVertexPositions = true;
		usesTexture = true;
	}

	@Override
	protected float computeScalar(float lodRescale)
	{
		return 0.7f;
	}
}
