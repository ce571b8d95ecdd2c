package nl.veltabex.gfx.android.render;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import nl.veltabex.math.Vector3;

/**
 * 3D vertex buffer.
 */
public class Vec3Buffer extends VertexBuffer 
	{
	/** Number of vertices currently stored. */
	private int                      vertexCount=0;
	
	/** The buffer itself. */
	private final FloatBuffer        buffer;
	
	/** Size of this buffer in Bytes. */
	private final int                sizeBytes;

	/**
	 * Each component is a four-byte float.
	 */
	@Override
	int componentSize() { return 4; }
	
	/**
	 * Add a triangle vertex to the buffer.
	 * @param x the X coordinate of the vertex.
	 * @param y the Y coordinate of the vertex.
	 * @param z the Z coordinate of the vertex.
	 */
	public void addVertex(float x, float y, float z)
		{
		// Appends at the current count; writing past the capacity given to the constructor throws
		// from the buffer.
		setVertex(vertexCount, x, y, z);
		vertexCount++;
		}
	
	@Override
	void setCount(int newCount)
		{
		// newCount is a float count, not a vertex count: 9 floats give 3 vertices, and any
		// remainder is dropped.
		vertexCount=newCount/3;
		}
	
	/**
	 * Set properties of a vertex.
	 * @param index the vertex to set in the buffer.
	 * @param x the X coordinate of the vertex.
	 * @param y the Y coordinate of the vertex.
	 * @param z the Z coordinate of the vertex.
	 */
	public void setVertex(int index, float x, float y, float z)
		{
		// Vertices are stored tightly packed as x,y,z, so vertex n starts at float index n*3; an
		// index beyond maxVertex makes put overflow the buffer.
		buffer.position(index*3);
		buffer.put(x);
		buffer.put(y);
		buffer.put(z);
		}

	/**
	 * Set properties of a vertex.
	 * @param index the vertex to set in the buffer.
	 * @param v the vector containing coordinates.
	 */
	public void setVertexFrom(int index, Vector3 v) 
		{
		// Same layout as setVertex, with vertex n at float n*3; vertexCount is not changed.
		buffer.position(index*3);
		buffer.put(v.xCoord);
		buffer.put(v.yCoord);
		buffer.put(v.zCoord);
		}
	
	/**
	 * Add a triangle vertices to the buffer.
	 * @param v the vector containing coordinates.
	 */
	public void addVertexFrom(Vector3 v) 
		{
		// Appends after the last vertex and, like addVertex, throws from the buffer once capacity
		// is full.
		setVertexFrom(vertexCount, v);
		vertexCount++;
		}

	/**
	 * Return the current vertex count.
	 * @return the current number of vertices in the buffer.
	 */
	public int getVertexCount() 
		{
		return vertexCount;
		}

	/**
	 * Create a vertex buffer supporting a certain number of vertices.
	 * @param maxVertex the total number of vertices in the buffer.
	 */
	public Vec3Buffer(int maxVertex)
		{
		// Three floats of four bytes per vertex, so 100 vertices take 1200 bytes.
		sizeBytes  =maxVertex*3*4;
		ByteBuffer retval=ByteBuffer.allocateDirect(sizeBytes);
		// The buffer is read by native graphics code, so it uses the platform's byte order.
		retval.order(ByteOrder.nativeOrder());
		// The byte order is set before this call because the float view takes the order the byte
		// buffer has when it is created. Positions in the view count floats, not bytes.
		buffer=retval.asFloatBuffer();
		}

	/**
	 * Reports the full allocated size, not the bytes of the vertices written so far.
	 */
	@Override
	public int byteCapacity() { return sizeBytes; }

	@Override
	public int getHandle() { return handle; }

	/**
	 * Rewinds so that callers always read from the first vertex, whatever position the last write
	 * left.
	 */
	@Override
	public Buffer getBuffer() { buffer.rewind(); return buffer; }
	}
