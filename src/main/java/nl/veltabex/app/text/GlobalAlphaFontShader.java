package nl.veltabex.app.text;

import nl.veltabex.api.gl.GlExtensions;
import nl.veltabex.gfx.android.render.BaseRenderer;
import nl.veltabex.gfx.android.render.Mesh;
import nl.veltabex.gfx.android.render.ShaderProgram;

/**
 * A font shader supporting global alpha uniform
 */
public class GlobalAlphaFontShader extends ShaderProgram
{
	int globalAlphaLocation = -1;
	public GlobalAlphaFontShader()
	{
		super("orthGlobA","raw/fnt_v","raw/fnt_f");
		usesVertexPositions = true;
		usesUvs = true;
		usesMvp = true;
	}

	@Override
	public void bindMesh(Mesh mesh,int counter)
	{
		super.bindMesh(mesh,counter);
		// Set after the base bindMesh has run, so the uniform applies to this mesh's draw.
		gl.glUniform1f(globalAlphaLocation,mesh.getAlpha());
	}

	@Override
	protected boolean init(BaseRenderer renderer,GlExtensions gl)
	{

		if(super.init(renderer,gl))
		{
			// Looked up as required, unlike the optional attributes elsewhere.
			globalAlphaLocation = getLocation("globalAlpha",true);
			return true;
		}
		return false;
	}
}
