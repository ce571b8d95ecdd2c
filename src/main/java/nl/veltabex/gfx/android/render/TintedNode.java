/*
 * A unit quad that shows one tile of a tiled texture, picked by color index; it draws without
 * depth testing and has LOD range 0, so Culler always treats it as visible.
 */
package nl.veltabex.gfx.android.render;

import nl.veltabex.gfx.renderstate.RenderState;

public class TintedNode extends SceneNode
{
	/**
	 * Starting at -1 makes the constructor's setColorIndex(0) differ and load the first tile's
	 * UVs.
	 */
	private int colorIndex = -1;
	private final QuadMesh quad;
	private final TiledTexture material;

	public TintedNode(String name, TiledTexture texture, ShaderProgram shader)
	{
		super(name, new QuadMesh(1), shader, texture );
		renderState = RenderState.noDepthTest;
		quad = (QuadMesh)getLodMesh(1);
        material = texture;
		lodRange = 0;
		setColorIndex( 0 );
	}

	public void setColorIndex( int index )
	{
		if( colorIndex != index )
		{
			colorIndex = index;
			quad.update( material.uvs, colorIndex );
		}
	}
}
