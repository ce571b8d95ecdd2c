/*
 * Stores texture coordinates as float pairs in a direct, native-order buffer, with count counting
 * pairs.
 */
package nl.veltabex.gfx.android.render;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import nl.veltabex.core.geom.TexCoord;

public class Vec2Buffer extends VertexBuffer
{
	private final FloatBuffer buffer;
	private final int byteSize;
	private int count = 0;
	
	public Vec2Buffer( int capacity )
	{
		// Capacity counts pairs of 4-byte floats, so 4 pairs take 32 bytes.
		byteSize = 2 * capacity * 4;
		ByteBuffer vbb = ByteBuffer.allocateDirect(byteSize);
		vbb.order(ByteOrder.nativeOrder());
		buffer = vbb.asFloatBuffer();
	}
	

	public Vec2Buffer( FloatBuffer buff, int elementCount )
	{
		// The copy takes the source from its position to its limit, which is why copy rewinds
		// first.
		byteSize = buff.limit() * 4;
		ByteBuffer vbb = ByteBuffer.allocateDirect(byteSize);
		vbb.order(ByteOrder.nativeOrder());
		buffer = vbb.asFloatBuffer();
		buffer.put( buff );
		count = elementCount;
	}


	@Override
	int componentSize() 
	{
		return 4;
	}
	
	
	@Override
	void setCount( int newCount )
	{
		// The count arrives in floats, so 8 floats give 4 pairs.
		count = newCount / 2;
	}


	public void setVector( int index, TexCoord uv )
	{
		// setVector leaves count unchanged; only addVector grows it.
		buffer.position(index * 2);
		buffer.put(uv.u);
		buffer.put(uv.v);
	}


	public void addVector( TexCoord v )
	{
		setVector( count,  v );
		count++;
	}


    /** Returns number of vectors in this buffer. */

	public int getCount()
	{
		return count;
	}
	
	
	public Vec2Buffer copy()
	{
		buffer.rewind();
		return new Vec2Buffer( buffer, getCount() );
	}


	@Override
	public Object clone()
	{
		return copy();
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
		buffer.rewind();
		return buffer;
	}
}
