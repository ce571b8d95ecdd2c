/*
 * Shader program "basic" from raw/basic_v and raw/basic_f, fed MVP, positions, UVs and a texture.
 */
package nl.veltabex.shaders.lit;

import nl.veltabex.gfx.android.render.ShaderProgram;

public class BasicShader extends ShaderProgram
{
	public BasicShader()
	{
		super("basic", "raw/basic_v", "raw/basic_f");
		usesMvp = true;
		usesVertexPositions = true;
		usesUvs = true;
		usesTexture = true;
	}
}
