/*
 * Queries OpenGL limits once in initCaps and keeps them in static fields for the getters. initCaps
 * must run with a current GL context before any getter is read; until then the getters return zero
 * or false.
 */
package nl.veltabex.gfx.android.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import nl.veltabex.api.gl.GlExtensions;

public class GlCaps
{
  private static float anisotropy;
  private static boolean supported;
  private static int maxTextureUnits;
  private static int maxTextureSize;

  public static void initCaps(GlExtensions gl)
  {
    anisotropy = 2.0f;

    // 8 * 32 / 8 = 32 bytes, a direct buffer of eight native-order ints; only element 0 is read.
    IntBuffer b = ByteBuffer.allocateDirect(8 * Integer.SIZE / 8).order(ByteOrder.nativeOrder()).asIntBuffer();

    gl.glGetIntegerv(GLES20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS, b);

    maxTextureUnits = b.get(0);

    gl.checkError("getCaps 1 ");

    b = ByteBuffer.allocateDirect(8 * Integer.SIZE / 8).order(ByteOrder.nativeOrder()).asIntBuffer();

    gl.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, b);

    maxTextureSize = b.get(0);

    gl.checkError("getCaps 2 ");
  }

  public static boolean isSupported()
  {
    return supported;
  }

  public static int getMaxTextureUnits()
  {
    return maxTextureUnits;
  }

  public static int getMaxTextureSize()
  {
    return maxTextureSize;
  }
}
