/*
 * Configures the 'bw' program with depth writes off and additive blending, where fragment color
 * times its alpha is added to the framebuffer, and requests model, view, time, scale, position and
 * texture inputs from the base class.
 */
package nl.veltabex.app.effects;

import android.opengl.GLES20;

import nl.veltabex.gfx.android.render.ShaderProgram;

/**
 * The 'bw' shader with additive alpha blend
 */
public class BlendWaveShader extends ShaderProgram
{
	public BlendWaveShader()
	{
		super("bw","raw/bw_v","raw/bw_f");

		renderState.depthWrite = false;
		renderState.srcBlend = GLES20.GL_SRC_ALPHA;
		renderState.dstBlend = GLES20.GL_ONE;

		usesViewProjection = true;
		usesViewTranspose = true;
		usesModel = true;
		usesTime = true;
		usesScale = true;
		usesVertexPositions = true;
		usesTexture = true;
	}
}
