/*
 * Builds a square of side size, centered on the origin in the z=0 plane and made of two triangles,
 * whose texture coordinates update replaces from a packed table.
 */
package nl.veltabex.gfx.android.render;

import java.nio.FloatBuffer;

public class QuadMesh extends Mesh
{
	private final FloatBuffer uvBuffer;


	public QuadMesh( float size )
	{
		super( 4, 2, true, false, false, false );
		uvBuffer = (FloatBuffer)uvs.getBuffer();
		
		// define a 2D quad (z is zero)
		float w = size / 2;

		// The corners run clockwise from top-left; a size of 1 puts them at ±0.5.
		vertices.addVertex(-w, w, 0);
		vertices.addVertex(w, w, 0);
		vertices.addVertex(w, -w, 0);
		vertices.addVertex(-w, -w, 0);

		indices.addIndices((short)3,(short)0,(short)1);
		indices.addIndices((short)3,(short)1,(short)2);
	}


    public void update( float[] uvs, int index )
	{
		uvBuffer.rewind();
		// Each entry in the table takes 8 floats, a u and v for each of the 4 corners, so index 2
		// reads floats 16 to 23.
		FloatVertexBuffer.copyFloats(uvBuffer, uvs, index * 8, 8);
		this.uvs.setCount( 8 );
	}
}
