/*
 * Shader program "l" from raw/l_v and raw/l_f, fed MVP, time, positions, UVs and a texture.
 */
package nl.veltabex.shaders.flat;

import nl.veltabex.gfx.android.render.ShaderProgram;

public class FlatShader extends ShaderProgram
{
	public FlatShader()
	{
		super("l", "raw/l_v", "raw/l_f");
		usesMvp = true;
		usesTime = true;
		usesVertexPositions = true;
		usesUvs = true;
		usesTexture = true;
	}
}
