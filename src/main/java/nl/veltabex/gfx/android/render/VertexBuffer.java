/*
 * Base for CPU-side buffers that are mirrored into GL buffer objects. upload creates the GL buffer
 * once and keeps its handle, the GL interface and the owning renderer; updateRange relies on all
 * three, so it needs a prior upload with eraseHandle true. Subclasses supply the component size,
 * byte capacity, backing buffer and count update.
 */
package nl.veltabex.gfx.android.render;

import java.nio.Buffer;
import nl.veltabex.core.DebugLog;
import nl.veltabex.api.gl.GlExtensions;

public abstract class VertexBuffer
{
	/**
	 * Defaults to the array buffer target; index buffers pass the element array target instead.
	 */
	protected final int target;
	protected int usage = android.opengl.GLES20.GL_STATIC_DRAW;

	protected int handle;
	private GlExtensions gl;
	private BaseRenderer owner;
	/**
	 * Set at upload to the components in the rewound buffer, and used to bound updateRange.
	 */
	private int elementCount;


	public VertexBuffer()
	{
		this( android.opengl.GLES20.GL_ARRAY_BUFFER );
	}


	public VertexBuffer( int target )
	{
		this.target = target;
	}


	abstract int componentSize();


    /** Updates the element count after the given number of components were written. */

    abstract void setCount( int newCount );
	

	/**
	 * offset and length count components; for floats, an offset of 8 and length of 8 write 32
	 * bytes at byte 32.
	 */
	public void updateRange( int offset, int length, VertexBuffer newBuffer )
	{
        final Buffer buff = newBuffer.getBuffer();
        // These checks run only when logging is enabled.
        if (DebugLog.loggingEnabled)
		{
			if( handle == 0 || newBuffer == null )
			{
                DebugLog.haltUnless(false);
				throw new RuntimeException("IGPB:cv:novb");
			}
			else
			{
				if( buff == null )
				{
                    DebugLog.haltUnless(false);
					throw new RuntimeException("IGPB:cv:novb2");
				}

				if( componentSize() != newBuffer.componentSize() )
				{
                    DebugLog.haltUnless(false);
					throw new RuntimeException("IGPB:cv:nonsym");
				}

				if( buff.remaining() < length )
				{
                    DebugLog.haltUnless(false);
					throw new RuntimeException("IGPB:cv:vrflw");
				}
			
				if( offset + length > elementCount )
				{
                    DebugLog.haltUnless(false);
					throw new RuntimeException( "IGPB:cv:vrflw" );
				}
			}
		}
		
		// glBufferSubData writes to whichever buffer is bound to the target, so this one is bound
		// first.
		owner.bindBuffer( target, handle );
		
		int bytes = componentSize();
		gl.glBufferSubData(target, offset * bytes, bytes * length, buff);
		setCount( offset + length );
	}


	public void upload( boolean eraseHandle, GlExtensions gl, BaseRenderer owner )
	{
		this.owner = owner;
		this.gl = gl;
		
		// false only forgets the handle, so the next upload with true creates a new GL buffer.
		if( !eraseHandle )
			handle = 0;
		else
		{
			if( handle == 0 )
			{
                int[] glHandle = new int[1];
                Buffer buffer = getBuffer();
                buffer.rewind();
                elementCount = buffer.remaining();
				gl.generateBuffers(1, glHandle, 0);
				gl.glBindBuffer( target, glHandle[0] );
				// usage is read here, so setUsage only takes effect if called before the first
				// upload.
				gl.glBufferData(target, byteCapacity(), buffer, usage );
				// A nonzero handle makes later uploads skip creation.
				handle = glHandle[0];
			}
		}
	}


	public void setUsage( int usage )
	{
		this.usage = usage;
	}


	abstract int byteCapacity();


	public int getHandle()
	{
		return handle;
	}


	abstract Buffer getBuffer();


	public int getElementCount()
	{
		return elementCount;
	}
}
