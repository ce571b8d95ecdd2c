/*
 * Holds floats in a direct, native-order buffer whose capacity is given in floats. append and
 * copyFloats write through the GL extension's floatPut at the current position and then advance
 * it. getBuffer rewinds first, so an upload reads from the start, and the element count is not
 * tracked.
 */
package nl.veltabex.gfx.android.render;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import nl.veltabex.core.DebugLog;
import nl.veltabex.api.gl.GlExtensions;
import nl.veltabex.api.gl.GlRegistry;

public class FloatVertexBuffer extends VertexBuffer
{
	/**
	 * One copier is obtained from GlRegistry when the class loads and is shared by all instances.
	 */
	private static final GlExtensions floatCopier = GlRegistry.getGl();

	private final FloatBuffer buffer;
	private final int byteSize;


	public FloatVertexBuffer( int capacity )
	{
		// Capacity counts floats at 4 bytes each, so 8 floats take 32 bytes.
		byteSize = capacity * 4;
		ByteBuffer vbb = ByteBuffer.allocateDirect(byteSize);
		vbb.order( ByteOrder.nativeOrder() );
		buffer = vbb.asFloatBuffer();
	}


	public static void copyFloats( FloatBuffer buff, float[] src, int offset, int count )
	{
        // These bounds checks, on both the room left in the destination and the source range, run
        // only when DebugLog.loggingEnabled is set.
        if (DebugLog.loggingEnabled)
		{
			if( buff.remaining() < count )
			{
				throw new RuntimeException("DFFB:PB");
			}

			if( offset + count > src.length )
			{
                DebugLog.haltUnless(false);
				throw new RuntimeException("DFFB:PB");
			}
		}

		// floatPut takes an explicit index, so the position is advanced by hand; writing 8 floats
		// at position 8 leaves it at 16.
		int index = buff.position();
		floatCopier.floatPut( buff, src, offset, count, index );
		buff.position( index + count );
	}


	@Override
	public int componentSize()
	{
		return 4;
	}


    /** The element count is not tracked by this buffer. */

    public void setCount( int newCount )
	{
		// do nothing
	}


	public void append(float[] src, int offset, int count )
	{
        if (DebugLog.loggingEnabled)
		{
			if( buffer.remaining() < count )
			{
				throw new RuntimeException("DFFB:PB");
			}
		
			if( offset + count > src.length )
			{
                DebugLog.haltUnless(false);
				throw new RuntimeException("DFFB:PB");
			}
		}

		int pos = getPosition();
		floatCopier.floatPut( buffer, src, offset, count, pos );
		buffer.position( pos + count );
	}

	
	public FloatBuffer getRewoundBuffer()
	{
		// Rewinding resets the position to zero, so a later append writes from the start again;
		// getRewoundView does the same.
		buffer.rewind();
		return buffer;
	}


	public void setPosition( int pos )
	{
		buffer.position( pos );
	}


	public FloatBuffer getRewoundView()
	{
		buffer.rewind();
		return buffer;
	}


	public FloatBuffer getRawBuffer()
	{
		return buffer;
	}


	public int getPosition()
	{
		return buffer.position();
	}


	@Override
	public int byteCapacity()
	{
		return byteSize;
	}


	@Override
	public Buffer getBuffer()
	{
		return getRewoundBuffer();
	}
}
