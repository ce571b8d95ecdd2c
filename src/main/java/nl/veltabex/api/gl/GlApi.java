/*
 * Declares the OpenGL ES 2.0 calls the renderer makes, so callers reach GL through an
 * implementation rather than a fixed binding. A usual setup runs glCreateShader, glShaderSource,
 * glCompileShader, glAttachShader and glLinkProgram, and glUseProgram must come before the
 * glUniform calls that target that program.
 */
package nl.veltabex.api.gl;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public interface GlApi {
public void glActiveTexture(int texture);

public void glBindTexture(int target, int texture);

public void glBlendFunc(int sfactor, int dfactor);

public void glClear(int mask);

public void glClearColor(float red, float green, float blue, float alpha);

public void glClearDepthf(float depth);

public void glDisable(int cap);

public void glDepthFunc(int func);

public void glDepthMask(boolean flag);

public void glDepthRangef(float zNear, float zFar);

public void glEnable(int cap);

public void glFrontFace(int mode);

public void glGenerateMipmap(int target);

/**
 * Returns one recorded error flag and clears it, so calling until GL_NO_ERROR drains every pending
 * error.
 */
public int glGetError();

public void glTexParameterf(int target, int pname, float param);

public void glCullFace(int mode);

public void glViewport(int x, int y, int width, int height);

public String glGetString(int name);

/**
 * This overload reads indices from client memory; the int overload takes a byte offset into the
 * buffer bound to GL_ELEMENT_ARRAY_BUFFER.
 */
public void glDrawElements(int mode, int count, int type, Buffer indices);

public void glCompressedTexImage2D(int target, int level, int internalformat, int width, int height, int border, int imageSize, Buffer data);

public void glUseProgram(int shaderProgram);

public void glAttachShader(int shaderProgram, int vShader);

/**
 * The binding only takes effect at the next glLinkProgram of that program.
 */
public void glBindAttribLocation(int program, int index, String name);

public void glLinkProgram(int shaderProgram);

public int glGetAttribLocation(int shaderProgram, String string);

public void glBindBuffer(int target, int buffer);

public void glBufferData(int target, int size, Buffer data, int usage);

public void glDrawElements(int mode, int count, int type, int offset);

public int glCreateProgram();

public void glFlush();

public void glFinish();

public int glCreateShader(int shaderType);

public void glShaderSource(int s, String shader);

public void glCompileShader(int s);

public String glGetShaderInfoLog(int shader);

public void glDeleteShader(int shader);

public String glGetProgramInfoLog(int program);

public void glEnableVertexAttribArray(int n);

/**
 * The last argument is a byte offset into the buffer bound to GL_ARRAY_BUFFER, unlike the Buffer
 * overload below.
 */
public void glVertexAttribPointer(int indx, int size, int type,
boolean normalized, int stride, int offset);

public void glVertexAttribPointer(int indx, int size, int type,
boolean normalized, int stride, Buffer ptr);

public void glGetIntegerv(int pname, IntBuffer params);

/**
 * The range from offset to offset plus size must lie within the store that glBufferData allocated.
 */
public void glBufferSubData(int target, int offset, int size, Buffer data);

public void glDisableVertexAttribArray(int n);

/**
 * Returns -1 for a name that is not an active uniform, and glUniform calls given -1 are ignored.
 */
public int glGetUniformLocation(int program, String name);

public void glUniform1i(int location, int value);

public void glUniform1f(int location, float value);

public void glUniform3f(int location, float x, float y, float z);

public void glUniform4f(int location, float x, float y, float z, float w);

/**
 * OpenGL ES 2.0 requires transpose to be false.
 */
public void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value);

/**
 * Copies count floats from src, starting at srcOffset, into dest starting at destOffset; the
 * position of dest is left unchanged.
 */
public void floatPut(FloatBuffer dest, float[] src, int srcOffset, int count, int destOffset);
}
