/*
 * Stores triangles as triples of 16-bit indices for the element array target. count counts
 * triangles, and triangle i occupies shorts 3i to 3i+2.
 */
package nl.veltabex.gfx.android.render;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import nl.veltabex.core.geom.Triangle;

public class ShortIndexBuffer extends VertexBuffer
{
	private final ShortBuffer buffer;
	private final int byteSize;
	private int count = 0;

	private int cursor = 0, stride = 1;
	private boolean dirty = false;
	
	public ShortIndexBuffer( int capacity )
	{
		super( android.opengl.GLES20.GL_ELEMENT_ARRAY_BUFFER );
		// Capacity counts triangles, each taking 3 indices of 2 bytes, so 100 triangles take 600
		// bytes.
		byteSize = 3 * capacity * 2;
		ByteBuffer vbb = ByteBuffer.allocateDirect(byteSize);
		vbb.order(ByteOrder.nativeOrder());
		buffer = vbb.asShortBuffer();
	}
	

	public ShortIndexBuffer( ShortBuffer buff, int elementCount )
	{
		super( android.opengl.GLES20.GL_ELEMENT_ARRAY_BUFFER );
		// The copy takes everything from the source's position to its limit and advances the
		// source, so callers rewind the source first.
		byteSize = buff.limit() * 2;
		ByteBuffer vbb = ByteBuffer.allocateDirect(byteSize);
		vbb.order( ByteOrder.nativeOrder() );
		buffer = vbb.asShortBuffer();
		buffer.put(buff);
		count = elementCount;
	}


	@Override
	int componentSize() 
	{
		return 2;
	}
	
	
	@Override
	void setCount( int newCount )
	{
		this.count = newCount;
	}
	

	public void setTriangle( int index, Triangle t )
	{
		// count rises only when writing past the end. Writing index 4 while count is 2 makes it 5,
		// and triangles 2 and 3 keep whatever they held, zeros in a fresh direct buffer.
		buffer.position( index * 3 );
		buffer.put(t.v0);
		buffer.put(t.v1);
		buffer.put(t.v2);
		if( count < index + 1 )
			count = index + 1;
	}


	public void setIndices( int index, short i1, short i2, short i3 )
	{
		buffer.position( index * 3 );
		buffer.put(i1);
		buffer.put(i2);
		buffer.put(i3);
		if( count < index + 1 )
			count = index + 1;
	}


	public void addTriangle( Triangle t )
	{
		setTriangle( count,  t );
	}
	
	
	public void addIndices( short i1, short i2, short i3 )
	{
		setIndices( count, i1, i2, i3);
	}


    /** Returns number of triangles in this buffer. */

	public int getCount()
	{
		return count;
	}


	public ShortBuffer getShortBuffer()
	{
		return buffer;
	}


	@Override
	public Object clone()
	{
		return copy();
	}
	
	
	public ShortIndexBuffer copy()
	{
		// Rewinding lets the constructor copy from the start, so the copy takes the whole limit
		// and not only the counted triangles.
		buffer.rewind();
		return new ShortIndexBuffer( buffer, getCount() );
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
	

	public Buffer getBuffer()
	{
		// Rewinding lets a GL upload read from index zero.
		buffer.rewind();
		return buffer;
	}
}
