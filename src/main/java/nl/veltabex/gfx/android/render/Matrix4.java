package nl.veltabex.gfx.android.render;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import nl.veltabex.api.gl.GlRegistry;

/**
 * A 4x4 column-major matrix with a stack of saved copies. Transforms multiply on the right, as in
 * GL: after translate then rotate, a model point is rotated first and then moved.
 */
public class Matrix4
{
	/** The stack; the current matrix starts at top. */
	private final float[] stack;
	/**
	 * Float offset of the current matrix in stack, a multiple of 16, not a matrix count.
	 */
	private int top = 0;
	/**
	 * Two 16-float halves: an operand is built in 0..15 while a product is written to 16..31.
	 */
	private final float[] temp = new float[32];
	private final FloatBuffer buffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

	public Matrix4()
	{
		this(1);
	}

	/**
	 * @param stackDepth the number of matrices the stack holds, the current one included
	 */
	public Matrix4(int stackDepth)
	{
		// Depth 2 gives 32 floats. With the default depth of 1, push has no room and arraycopy
		// throws.
		stack = new float[16 * stackDepth];
		Matrix.setIdentityM(stack, 0);
	}

	/** Empties the stack and makes the current matrix the identity. */
	public void reset()
	{
		top = 0;
		Matrix.setIdentityM(stack, 0);
	}

	/** Saves a copy of the current matrix; pop brings it back. */
	public void push()
	{
		System.arraycopy(stack, top, stack, top + 16, 16);
		top += 16;
	}

	public void pop()
	{
		// Each pop must match a push. top is not checked, and a negative offset throws on the next
		// use.
		top -= 16;
	}

	public void translate(float x, float y, float z)
	{
		Matrix.translateM(stack, top, x, y, z);
	}

	public void rotate(float degrees, float x, float y, float z)
	{
		Matrix.rotateM(stack, top, degrees, x, y, z);
	}

	public void scale(float x, float y, float z)
	{
		Matrix.scaleM(stack, top, x, y, z);
	}

	public void lookAt(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ, float upX, float upY, float upZ)
	{
		Matrix.setLookAtM(temp, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
		// Multiplies onto the current matrix rather than replacing it; call reset first for a
		// plain view matrix.
		multiply(temp, 0);
	}

	public void frustum(float left, float right, float bottom, float top, float near, float far)
	{
		Matrix.frustumM(temp, 0, left, right, bottom, top, near, far);
		multiply(temp, 0);
	}

	public void ortho(float left, float right, float bottom, float top, float near, float far)
	{
		Matrix.orthoM(temp, 0, left, right, bottom, top, near, far);
		multiply(temp, 0);
	}

	/** Copies the current matrix of m into the current matrix. */
	public void set(Matrix4 m)
	{
		System.arraycopy(m.stack, m.top, stack, top, 16);
	}

	/** Current matrix = current matrix x current matrix of m. */
	public void multiply(Matrix4 m)
	{
		multiply(m.stack, m.top);
	}

	private void multiply(float[] rhs, int offset)
	{
		GlRegistry.multiplyMatrices(temp, 16, stack, top, rhs, offset);
		// The product goes to temp first, since the current matrix is still being read while it is
		// formed.
		System.arraycopy(temp, 16, stack, top, 16);
	}

	public void setTranspose(Matrix4 m)
	{
		// Copied first so that m may be this matrix; transposing in place would read values
		// already overwritten.
		System.arraycopy(m.stack, m.top, temp, 0, 16);
		Matrix.transposeM(stack, top, temp, 0);
	}

	public void setInverseTranspose(Matrix4 m)
	{
		Matrix.invertM(temp, 0, m.stack, m.top);
		Matrix.transposeM(stack, top, temp, 0);
	}

	/** Returns the current matrix in a buffer of this object, rewound. */
	public FloatBuffer get()
	{
		// The buffer is shared, so the next get overwrites what an earlier caller holds.
		buffer.clear();
		buffer.put(stack, top, 16);
		buffer.rewind();
		return buffer;
	}
}
