package nl.veltabex.stubs;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the GPU driver under Robolectric (there is no GPU there): a shadow of GLES20,
 * enabled with {@code @Config(shadows = GpuStandIn.class)}. Shaders compile and programs link,
 * objects get non-zero ids, attribute locations are the ones bound with glBindAttribLocation,
 * every uniform has a location, glGetString reports a version, and glGetIntegerv answers the
 * texture-unit count (8) and the largest texture size (2048) as a GLES 2.0 device does. Programs
 * used, texture units made active, textures bound and elements drawn are recorded in
 * {@link #calls}. Every other GLES20 call does nothing.
 */
@Implements(GLES20.class)
public class GpuStandIn
{
	/** "useProgram p", "activeTexture unit", "bindTexture t" and "drawElements count", in call order. */
	public static final List<String> calls = new ArrayList<String>();

	private static int nextId = 1;
	private static final HashMap<String, Integer> locations = new HashMap<String, Integer>();

	@Implementation
	protected static int glCreateShader(int type)
	{
		return nextId++;
	}

	@Implementation
	protected static int glCreateProgram()
	{
		return nextId++;
	}

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params)
	{
		// Every pname, info-log length included, reads GL_TRUE here; a real driver writes that
		// parameter's value.
		params.put(params.position(), GLES20.GL_TRUE);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params)
	{
		params.put(params.position(), GLES20.GL_TRUE);
	}

	@Implementation
	protected static void glGetIntegerv(int pname, IntBuffer params)
	{
		if (pname == GLES20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS)
			params.put(params.position(), 8);
		else if (pname == GLES20.GL_MAX_TEXTURE_SIZE)
			params.put(params.position(), 2048);
	}

	@Implementation
	protected static void glGenTextures(int n, IntBuffer ids)
	{
		for (int i = 0; i < n; i++)
			ids.put(ids.position() + i, nextId++);
	}

	@Implementation
	protected static void glGenBuffers(int n, IntBuffer ids)
	{
		for (int i = 0; i < n; i++)
			ids.put(ids.position() + i, nextId++);
	}

	@Implementation
	protected static void glBindAttribLocation(int program, int index, String name)
	{
		locations.put(program + " " + name, index);
	}

	@Implementation
	protected static int glGetAttribLocation(int program, String name)
	{
		Integer location = locations.get(program + " " + name);
		return location == null ? -1 : location;
	}

	@Implementation
	protected static int glGetUniformLocation(int program, String name)
	{
		// A real driver gives -1 for a name the program lacks; here every name gets a location.
		String key = program + " uniform " + name;
		if (!locations.containsKey(key))
			locations.put(key, nextId++);
		return locations.get(key);
	}

	@Implementation
	protected static String glGetString(int name)
	{
		return name == GLES20.GL_VERSION ? "OpenGL ES 2.0 (stand-in)" : "stand-in";
	}

	@Implementation
	protected static void glUseProgram(int program)
	{
		calls.add("useProgram " + program);
	}

	@Implementation
	protected static void glActiveTexture(int texture)
	{
		calls.add("activeTexture " + (texture - GLES20.GL_TEXTURE0));
	}

	@Implementation
	protected static void glBindTexture(int target, int texture)
	{
		calls.add("bindTexture " + texture);
	}

	@Implementation
	protected static void glDrawElements(int mode, int count, int type, int offset)
	{
		calls.add("drawElements " + count);
	}

	@Implementation
	protected static void glDrawElements(int mode, int count, int type, Buffer indices)
	{
		calls.add("drawElements " + count);
	}
}
