/*
 * Implements GlExtensions by passing each call straight to android.opengl.GLES20, so the GL calls
 * need a thread with a current GL context. On top of the plain wrappers it offers array-based
 * helpers. These copy ints into a direct, native-order IntBuffer, run the GLES20 buffer call, then
 * copy the results back into the caller's array. initialize drains pending errors. checkError
 * turns the next error into a RuntimeException tagged with the shared static debugLabel.
 */
package nl.veltabex.android.gl20;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import nl.veltabex.api.gl.GlExtensions;

/**
 * GlExtensions backed by android.opengl.GLES20.
 */
public class AndroidGL20 implements GlExtensions
{
	/**
	 * Shared by all instances and appended to every checkError message; it starts as "unset" and
	 * becomes "nullCS" if found null.
	 */
	public static String debugLabel;
	static
	{
		debugLabel = "unset";
	}

	/**
	 * Returns an IntBuffer at position 0 over a new direct buffer of 32 bytes per requested int,
	 * which is room for 8*count ints; callers use only the first count. A negative count makes
	 * allocateDirect throw.
	 */
	private IntBuffer allocateIntBuffer(int count)
	{
		ByteBuffer v = ByteBuffer.allocateDirect(32 * count);
		if (v == null)
			throw new RuntimeException("GIB-nullA");

		// GL reads the direct memory as native ints, so the byte order must be native; asIntBuffer
		// keeps the order set here.
		v.order(ByteOrder.nativeOrder());
		IntBuffer b = v.asIntBuffer();
		if (b == null)
			throw new RuntimeException("GIB-nullB");

		return b;
	}

	@Override
	public void initialize()
	{
		// GL can hold several error flags, and each glGetError call clears one; looping until 0
		// empties them so later checkError calls report only new errors.
		while (glGetError() != 0)
			;
	}

	@Override
	public void glAttachShader(int shader, int vshader)
	{
		GLES20.glAttachShader(shader, vshader);
	}

	@Override
	public void glBindAttribLocation(int shader, int uid, String name)
	{
		GLES20.glBindAttribLocation(shader, uid, name);
	}

	@Override
	public void glCompileShader(int shader)
	{
		GLES20.glCompileShader(shader);
	}

	@Override
	public int glCreateProgram()
	{
		return GLES20.glCreateProgram();
	}

	@Override
	public int glCreateShader(int shaderType)
	{
		return GLES20.glCreateShader(shaderType);
	}

	@Override
	public void glDisableVertexAttribArray(int id)
	{
		GLES20.glDisableVertexAttribArray(id);
	}

	@Override
	public void glEnableVertexAttribArray(int index)
	{
		GLES20.glEnableVertexAttribArray(index);
	}

	@Override
	public void glLinkProgram(int handle)
	{
		GLES20.glLinkProgram(handle);
	}

	@Override
	public void glShaderSource(int shader, String source)
	{
		GLES20.glShaderSource(shader, source);
	}

	@Override
	public void glUseProgram(int handle)
	{
		GLES20.glUseProgram(handle);
	}

	@Override
	public void glVertexAttribPointer(int location, int size, int type, boolean normalize, int stride, int buffer)
	{
		GLES20.glVertexAttribPointer(location, size, type, normalize, stride, buffer);
	}

	@Override
	public void glVertexAttribPointer(int location, int size, int type, boolean normalize, int stride, Buffer buffer)
	{
		GLES20.glVertexAttribPointer(location, size, type, normalize, stride, buffer);
	}

	@Override
	public void glViewport(int x, int y, int w, int h)
	{
		GLES20.glViewport(x, y, w, h);
	}

	@Override
	public void floatPut(FloatBuffer fb, float[] from, int srcOffset, int count, int destOffset)
	{
		// A duplicate shares content but has its own position, so fb's position and limit stay
		// untouched; e.g. destOffset 4 with count 3 fills indices 4 to 6. put throws
		// BufferOverflowException if destOffset+count passes the limit.
		FloatBuffer dest = fb.duplicate();
		dest.position(destOffset);
		dest.put(from, srcOffset, count);
	}

	@Override
	public String glGetShaderInfoLog(int shader)
	{
		return GLES20.glGetShaderInfoLog(shader);
	}

	@Override
	public void glGetIntegerv(int pname, IntBuffer e)
	{
		GLES20.glGetIntegerv(pname, e);
	}

	@Override
	public String glGetString(int name)
	{
		return GLES20.glGetString(name);
	}

	@Override
	public void glDisable(int cap)
	{
		GLES20.glDisable(cap);
	}

	@Override
	public void glEnable(int cap)
	{
		GLES20.glEnable(cap);
	}

	@Override
	public void glCullFace(int mode)
	{
		GLES20.glCullFace(mode);
	}

	@Override
	public void glFrontFace(int mode)
	{
		GLES20.glFrontFace(mode);
	}

	@Override
	public void glDepthMask(boolean v)
	{
		GLES20.glDepthMask(v);
	}

	@Override
	public void glDepthFunc(int func)
	{
		GLES20.glDepthFunc(func);
	}

	@Override
	public void glBlendFunc(int src, int dst)
	{
		GLES20.glBlendFunc(src, dst);
	}

	@Override
	public void glDepthRangef(float a, float b)
	{
		GLES20.glDepthRangef(a, b);
	}

	@Override
	public void glClearDepthf(float a)
	{
		GLES20.glClearDepthf(a);
	}

	@Override
	public int glGetUniformLocation(int handle, String name)
	{
		return GLES20.glGetUniformLocation(handle, name);
	}

	@Override
	public void glClear(int v)
	{
		GLES20.glClear(v);
	}

	@Override
	public void glActiveTexture(int tex)
	{
		GLES20.glActiveTexture(tex);
	}

	@Override
	public void glBindTexture(int target, int id)
	{
		GLES20.glBindTexture(target, id);
	}

	@Override
	public void glTexParameterf(int target, int paramId, float value)
	{
		GLES20.glTexParameterf(target, paramId, value);
	}

	@Override
	public void glGenerateMipmap(int type)
	{
		GLES20.glGenerateMipmap(type);
	}

	@Override
	public void glUniform1i(int pos, int val)
	{
		GLES20.glUniform1i(pos, val);
	}

	@Override
	public void glUniform1f(int pos, float val)
	{
		GLES20.glUniform1f(pos, val);
	}

	@Override
	public void glUniformMatrix4fv(int loc, int count, boolean transpose, FloatBuffer matrix)
	{
		GLES20.glUniformMatrix4fv(loc, count, transpose, matrix);
	}

	@Override
	public void glUniform3f(int pos, float a, float b, float c)
	{
		GLES20.glUniform3f(pos, a, b, c);
	}

	@Override
	public void glUniform4f(int pos, float a, float b, float c, float d)
	{
		GLES20.glUniform4f(pos, a, b, c, d);
	}

	@Override
	public void glClearColor(float a, float b, float c, float d)
	{
		GLES20.glClearColor(a, b, c, d);
	}

	@Override
	public int glGetError()
	{
		return GLES20.glGetError();
	}

	@Override
	public int glGetAttribLocation(int programHandle, String string)
	{
		return GLES20.glGetAttribLocation(programHandle, string);
	}

	@Override
	public void glCompressedTexImage2D(int target, int level, int internalFormat, int width, int height, int border, int imageSize, Buffer buffer)
	{
		GLES20.glCompressedTexImage2D(target, level, internalFormat, width, height, border, imageSize, buffer);
	}

	@Override
	public void glDrawElements(int mode, int count, int type, int offset)
	{
		GLES20.glDrawElements(mode, count, type, offset);
	}

	@Override
	public void glDrawElements(int mode, int count, int type, Buffer indexBuffer)
	{
		GLES20.glDrawElements(mode, count, type, indexBuffer);
	}

	@Override
	public void glDeleteShader(int shader)
	{
		GLES20.glDeleteShader(shader);
	}

	@Override
	public void glBindBuffer(int buffer_type, int id)
	{
		GLES20.glBindBuffer(buffer_type, id);
	}

	@Override
	public void glBufferData(int buffer_type, int size, Buffer buffer, int draw_type)
	{
		GLES20.glBufferData(buffer_type, size, buffer, draw_type);
	}

	@Override
	public void glBufferSubData(int buffer_type, int offset, int size, Buffer buffer)
	{
		GLES20.glBufferSubData(buffer_type, offset, size, buffer);
	}

	@Override
	public void glFlush()
	{
		GLES20.glFlush();
	}

	@Override
	public void glFinish()
	{
		GLES20.glFinish();
	}

	@Override
	public String glGetProgramInfoLog(int program)
	{
		return GLES20.glGetProgramInfoLog(program);
	}

	/**
	 * These IntBuffer forms back the array helpers below; GL reads and writes from the buffer's
	 * current position, hence the rewinds there.
	 */
	public void glGetShaderiv(int shaderHandle, int pname, IntBuffer args)
	{
		GLES20.glGetShaderiv(shaderHandle, pname, args);
	}
	public void glGetProgramiv(int handle, int pname, IntBuffer args)
	{
		GLES20.glGetProgramiv(handle, pname, args);
	}
	public void glGenTextures(int len, IntBuffer args)
	{
		GLES20.glGenTextures(len, args);
	}
	public void glDeleteTextures(int len, IntBuffer args)
	{
		GLES20.glDeleteTextures(len, args);
	}
	public void glGenBuffers(int len, IntBuffer args)
	{
		GLES20.glGenBuffers(len, args);
	}

	@Override
	public void getProgramInts(int program, int pname, int params[], int offset)
	{
		// A null array is rejected before any GL call, with a message naming the method.
		if (params == null)
			throw new RuntimeException("getPIV-nullparams");

		// Every element from offset to the end is passed, e.g. length 4 and offset 1 gives 3 ints
		// in params[1..3]; an offset past the length makes len negative and allocation throws.
		int len = params.length - offset;
		IntBuffer args = allocateIntBuffer(len);
		for (int i = 0; i < len; i++)
			args.put(params[offset + i]);

		// Rewinding lets GL see the values from index 0; the second rewind makes the copy-back
		// read the same slots GL wrote.
		args.rewind();
		glGetProgramiv(program, pname, args);
		args.rewind();
		for (int i = 0; i < len; i++)
			params[offset + i] = args.get();
	}

	@Override
	public void getShaderInts(int shaderHandle, int pname, int params[], int offset)
	{
		if (params == null)
			throw new RuntimeException("getSIV-nullparams");

		// Same copy-in, copy-out as getProgramInts, but through glGetShaderiv.
		int len = params.length - offset;
		IntBuffer args = allocateIntBuffer(len);
		for (int i = 0; i < len; i++)
			args.put(params[offset + i]);

		args.rewind();
		glGetShaderiv(shaderHandle, pname, args);
		args.rewind();
		for (int i = 0; i < len; i++)
			params[offset + i] = args.get();
	}

	@Override
	public void generateTextures(int n, int[] params, int offset)
	{
		if (params == null)
			throw new RuntimeException("glGT-nullparams");

		// Requires offset+n <= params.length; the n generated names overwrite params[offset]
		// through params[offset+n-1], and n of 0 changes nothing.
		IntBuffer args = allocateIntBuffer(n);
		for (int i = 0; i < n; i++)
			args.put(params[offset + i]);
		args.rewind();
		glGenTextures(n, args);
		args.rewind();
		for (int i = 0; i < n; i++)
			params[offset + i] = args.get();
	}

	@Override
	public void deleteTextures(int n, int[] params, int offset)
	{
		if (params == null)
			throw new RuntimeException("glDT-nullparams");

		// Names are only copied in, because deletion returns nothing, so params is left as it was.
		IntBuffer args = allocateIntBuffer(n);
		for (int i = 0; i < n; i++)
			args.put(params[offset + i]);

		args.rewind();
		glDeleteTextures(n, args);
	}

	@Override
	public void generateBuffers(int n, int[] params, int offset)
	{
		if (params == null)
			throw new RuntimeException("glGB-nullparams");

		// Same copy-in, call and copy-back as generateTextures, filling params[offset..offset+n-1]
		// with buffer names.
		IntBuffer args = allocateIntBuffer(n);
		for (int i = 0; i < n; i++)
			args.put(params[offset + i]);
		args.rewind();
		glGenBuffers(n, args);
		args.rewind();
		for (int i = 0; i < n; i++)
			params[offset + i] = args.get();
	}

	@Override
	public void checkError(String op)
	{
		// Only one error flag is read; e.g. op "draw" with error 1282 and the default label throws
		// "draw:gle(1282) cs=unset".
		int e = glGetError();
		if (e != 0)
		{
			if (op == null)
				op = "nullOP";
			// Replacing a null label writes the shared static field, so later messages from any
			// instance also show "nullCS".
			if (debugLabel == null)
				debugLabel = "nullCS";
			throw new RuntimeException(op + ":gle(" + e + ") cs=" + debugLabel);
		}
	}
}
