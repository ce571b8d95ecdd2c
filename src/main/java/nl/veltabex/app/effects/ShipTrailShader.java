/*
 * Configures the 'shiptrail' program used by the trail renderer, with no depth test or write, an
 * mvp matrix, time, positions, uvs and a texture. After the base init succeeds it looks up an
 * extra per-vertex aAlpha attribute and sets the wave uniform. bindAlphaBuffer and
 * getAlphaLocation let the caller feed that attribute and switch it on and off around its draw.
 */
package nl.veltabex.app.effects;

import nl.veltabex.api.gl.GlExtensions;
import nl.veltabex.gfx.android.render.BaseRenderer;
import nl.veltabex.gfx.android.render.ShaderProgram;
import nl.veltabex.gfx.android.render.VertexBuffer;
import nl.veltabex.gfx.renderstate.RenderState;
import nl.veltabex.math.Vector3;

/**
 * Ship trail shader
 */
public class ShipTrailShader extends ShaderProgram
{
	/**
	 * Stays -1 until init finds the attribute; while it is -1, bindAlphaBuffer does nothing.
	 */
	protected int aAlphaLocation = -1;
	public ShipTrailShader()
	{
		super("shiptrail","raw/shiptrail_v","raw/shiptrail_f");

		renderState = RenderState.noDepthTestNoWrite;
		usesMvp = true;
		usesTime = true;
		usesVertexPositions = true;
		usesUvs = true;
		usesTexture = true;
	}

	@Override
	protected void applyUniforms(float time,Vector3 viewPosition)
	{
		super.applyUniforms(time,viewPosition);
	}

	/**
	 * Set the aAlpha buffer up
	 */
	public void bindAlphaBuffer(VertexBuffer alphaBuffer)
	{
		if(aAlphaLocation!=-1) bindVertexBuffer(aAlphaLocation,1,alphaBuffer);
	}

	@Override
	protected boolean init(BaseRenderer renderer,GlExtensions gl)
	{
		if(super.init(renderer,gl))
		{
			aAlphaLocation = getLocation("aAlpha",false);
			// The wave uniform is copied from the static flag only here, so a later change to
			// WaveExplodeShader.waveEnabled is not seen until init runs again.
			this.gl.glUniform1f(getLocation("wave",true),WaveExplodeShader.waveEnabled ? 1f : 0f);
			return true;
		}
		return false;
	}

	public int getAlphaLocation()
	{
		return aAlphaLocation;
	}
}
