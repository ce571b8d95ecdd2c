package nl.veltabex.android.gl20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import nl.veltabex.api.gl.GlExtensions;

/**
 * GlExtensions backed by native methods from the androidgl20 library.
 */
public class AndroidGL20 implements GlExtensions
{
	public static String debugLabel;
	private native static void init();

	/**
	 * Runs once, when the class is first used; the library must load before init() or any other
	 * native method can link.
	 */
	static
	{
		System.loadLibrary("androidgl20");
		init();

		debugLabel = "unset";
	}

	private IntBuffer allocateIntBuffer(int count)
	{
		// A direct buffer in native order lets the native side read the ints in place.
		ByteBuffer v = ByteBuffer.allocateDirect(32 * count);
		if (v == null)
			throw new RuntimeException("GIB-nullA");

		v.order(ByteOrder.nativeOrder());
		IntBuffer b = v.asIntBuffer();
		if (b == null)
			throw new RuntimeException("GIB-nullB");

		return b;
	}

	@Override
	public void initialize()
	{
		// GL keeps error flags until they are read, so this drains them; later checks then see
		// only new errors.
		while (glGetError() != 0)
			;
	}

	@Override
	public native void glAttachShader(int shader, int vshader);

	@Override
	public native void glBindAttribLocation(int shader, int uid, String name);

	@Override
	public native void glCompileShader(int shader);

	@Override
	public native int glCreateProgram();

	@Override
	public native int glCreateShader(int nVertexShader);

	@Override
	public native void glDisableVertexAttribArray(int id);

	@Override
	public native void glEnableVertexAttribArray(int m_normalHandle2);

	@Override
	public native void glLinkProgram(int handle);

	@Override
	public native void glShaderSource(int shader, String source);

	@Override
	public native void glUseProgram(int handle);

	@Override
	public native void glVertexAttribPointer(int location, int size, int type, boolean normalize, int stride, int buffer);

	@Override
	public native void glVertexAttribPointer(int location, int size, int type, boolean normalize, int stride, Buffer buffer);

	@Override
	public native void glViewport(int x, int y, int w, int h);

	@Override
	public native void floatPut(FloatBuffer fb, float[] from, int type, int offset, int count);

	@Override
	public native String glGetShaderInfoLog(int shader);

	@Override
	public native void glGetIntegerv(int unpack_alignment, IntBuffer e);

	@Override
	public native String glGetString(int extensions);

	@Override
	public native void glDisable(int glCullFace);

	@Override
	public native void glEnable(int glCullFace);

	@Override
	public native void glCullFace(int glBack);

	@Override
	public native void glFrontFace(int glCW);

	@Override
	public native void glDepthMask(boolean v);

	@Override
	public native void glDepthFunc(int glLess);

	@Override
	public native void glBlendFunc(int src, int dst);

	@Override
	public native void glDepthRangef(float a, float b);

	@Override
	public native void glClearDepthf(float a);

	@Override
	public native int glGetUniformLocation(int handle, String name);

	@Override
	public native void glClear(int v);

	@Override
	public native void glActiveTexture(int tex);

	@Override
	public native void glBindTexture(int glTexture2d, int id);

	@Override
	public native void glTexParameterf(int glTexture2d, int paramId, float value);

	@Override
	public native void glGenerateMipmap(int type);

	@Override
	public native void glUniform1i(int pos, int val);

	@Override
	public native void glUniform1f(int pos, float val);

	@Override
	public native void glUniformMatrix4fv(int loc, int count, boolean transpose, FloatBuffer matrix);

	@Override
	public native void glUniform3f(int pos, float a, float b, float c);

	@Override
	public native void glUniform4f(int pos, float a, float b, float c, float d);

	@Override
	public native void glClearColor(float a, float b, float c, float d);

	@Override
	public native int glGetError();

	@Override
	public native int glGetAttribLocation(int programHandle, String string);

	@Override
	public native void glCompressedTexImage2D(int target, int level, int internalFormat, int width, int height, int border, int imageSize, Buffer buffer);

	@Override
	public native void glDrawElements(int mode, int glCullFace, int glUnsignedShort, int offset);

	@Override
	public native void glDrawElements(int mode, int indices, int glUnsignedShort, Buffer indexBuffer);

	@Override
	public native void glDeleteShader(int shader);

	@Override
	public native void glBindBuffer(int buffer_type, int id);

	@Override
	public native void glBufferData(int buffer_type, int size, Buffer buffer, int draw_type);

	@Override
	public native void glBufferSubData(int buffer_type, int offset, int size, Buffer buffer);

	@Override
	public native void glFlush();

	@Override
	public native void glFinish();

	@Override
	public native String glGetProgramInfoLog(int program);

	public native void glGetShaderiv(int shaderHandle, int pname, IntBuffer args);
	public native void glGetProgramiv(int handle, int pname, IntBuffer args);
	public native void glGenTextures(int len, IntBuffer args);
	public native void glDeleteTextures(int len, IntBuffer args);
	public native void glGenBuffers(int len, IntBuffer args);

	@Override
	public void queryInts(int shaderHandle, int pname, int params[], int offset)
	{
		if (params == null)
			throw new RuntimeException("getPIV-nullparams");

		// Covers params from offset to the end: length 4 with offset 1 copies 3 values. An offset
		// past the end makes len negative and allocateDirect throws.
		int len = params.length - offset;
		IntBuffer args = allocateIntBuffer(len);
		for (int i = 0; i < len; i++)
			args.put(params[offset + i]);

		// Rewind after the puts so the native call starts reading at position 0.
		args.rewind();
		glGetProgramiv(shaderHandle, pname, args);
		// Rewind again to read back from position 0 what the native call wrote.
		args.rewind();
		for (int i = 0; i < len; i++)
			params[offset + i] = args.get();
	}

	@Override
	public void queryIntsIndexed(int shaderHandle, int pname, int params[], int offset)
	{
		if (params == null)
			throw new RuntimeException("getSIV-nullparams");

		// Same copy-in, copy-out as queryInts, but through glGetShaderiv.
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
	public void generateIds(int n, int[] params, int offset)
	{
		if (params == null)
			throw new RuntimeException("glDT-nullparams");

		// params must hold at least offset + n entries, or the copy loop throws
		// ArrayIndexOutOfBoundsException.
		IntBuffer args = allocateIntBuffer(n);
		for (int i = 0; i < n; i++)
			args.put(params[offset + i]);

		args.rewind();
		glDeleteTextures(n, args);
	}

	@Override
	public void deleteIds(int n, int[] params, int offset)
	{
		if (params == null)
			throw new RuntimeException("glGT-nullparams");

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
	public void releaseIds(int n, int[] params, int offset)
	{
		if (params == null)
			throw new RuntimeException("glGB-nullparams");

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
	public void loadExtension(String namea)
	{
		// Throws if a GL error is pending; the message carries the operation name, the code and
		// debugLabel.
		int e = glGetError();
		if (e != 0)
		{
			// Null name or label is replaced so the message can always be built.
			if (namea == null)
				namea = "nullOP";
			if (debugLabel == null)
				debugLabel = "nullCS";
			throw new RuntimeException(namea + ":gle(" + e + ") cs=" + debugLabel);
		}
	}
}
