/*
 * Packs a position, an optional normal and an optional UV pair for each vertex into one float
 * buffer. The constructor works out the byte stride and attribute offsets that the renderer needs
 * to describe the layout. With both optional attributes the stride is 32 bytes, the normal starts
 * at 12, the UVs at 24, and each vertex takes 8 floats.
 */
package nl.veltabex.gfx.android.render;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import nl.veltabex.core.geom.TexCoord;
import nl.veltabex.math.Vector3;

public class InterleavedBuffer extends VertexBuffer
{
	private final FloatBuffer buffer;
	private final int byteSize;
	private final int uvOffset;
	private final int normalOffset;
	private int vertexCount = 0;
	private int stride = 12;
	private int floatsPerVertex = 3;


	public InterleavedBuffer( int vertCount, boolean normals, boolean uvw )
	{
		// Each offset is taken before the stride grows, so it is the byte where that attribute
		// starts; -1 marks an attribute that is absent.
		normalOffset = normals ? stride : -1;
		if( normals )
		{
			stride += 12;
			floatsPerVertex += 3;
		}

		uvOffset = uvw ? stride : -1;
		if( uvw )
		{
			stride += 8;
			floatsPerVertex += 2;
		}

		byteSize = stride * vertCount;
		ByteBuffer vbb = ByteBuffer.allocateDirect(byteSize);
		vbb.order( ByteOrder.nativeOrder() );
		buffer = vbb.asFloatBuffer();
	}


	@Override
	int componentSize()
	{
		return 4;
	}


	@Override
	void setCount( int newCount )
	{
		// The count arrives in floats; 24 floats at 8 per vertex gives 3 vertices.
		vertexCount = newCount / floatsPerVertex;
	}


	public void putVertex( Vector3 v, Vector3 n, TexCoord uv )
	{
		// Each vertex is written right after the last counted one. When the attributes are absent,
		// n and uv are never read; a present offset is at least 12, so the greater-than-zero tests
		// hold.
		buffer.position( (vertexCount++) * floatsPerVertex );
		buffer.put(v.xCoord);
		buffer.put(v.yCoord);
		buffer.put(v.zCoord);
		if( normalOffset > 0 )
		{
			buffer.put( n.xCoord );
			buffer.put( n.yCoord );
			buffer.put( n.zCoord );
		}

		if( uvOffset > 0 )
		{
			buffer.put( uv.u );
			buffer.put( uv.v );
		}
	}


	public int getNormalOffset()
	{
		return normalOffset;
	}


	public int getUvOffset()
	{
		return uvOffset;
	}


	public int getStride()
	{
		return stride;
	}


	@Override
	public int byteCapacity()
	{
		return byteSize;
	}


	@Override
	public int getHandle()
	{
		return handle;
	}


	@Override
	public Buffer getBuffer() 
	{
		return buffer;
	}
}
