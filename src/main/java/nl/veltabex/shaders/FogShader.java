/*
 * Fog shader program from raw/fog_v and raw/fog_f using MVP, model, colour, fog distance and view
 * position; isReady always returns false.
 */
package nl.veltabex.shaders;

import nl.veltabex.gfx.android.render.ShaderProgram;

public class FogShader extends ShaderProgram
{
	public FogShader()
	{
		super("fog", "raw/fog_v", "raw/fog_f");
		usesMvp = true;
		usesModel = true;
		usesMainColor = true;
		usesFogDistance = true;
		usesViewPosition = true;
		usesVertexPositions = true;
	}

	@Override
	public boolean isReady()
	{
		return false;
	}
}
