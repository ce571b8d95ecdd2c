/*
 * Shader program "lit" from raw/lit_v and raw/lit_f, fed MVP, model and its inverse transpose,
 * positions, UVs, normals and a texture.
 */
package nl.veltabex.shaders.lit;

import nl.veltabex.gfx.android.render.ShaderProgram;

public class LitShader extends ShaderProgram
{
	public LitShader()
	{
		super("lit", "raw/lit_v", "raw/lit_f");
		usesModelInverseTranspose = true;
		usesMvp = true;
		usesModel = true;
		usesVertexPositions = true;
		usesUvs = true;
		usesNormals = true;
		usesTexture = true;
	}
}
