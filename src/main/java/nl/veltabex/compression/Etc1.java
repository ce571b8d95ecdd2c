package nl.veltabex.compression;

import android.opengl.ETC1Util;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;

import nl.veltabex.resources3.Resources;

/**
 * Uploads ETC1 compressed textures to the bound 2D texture.
 */
public class Etc1
{
	/**
	 * Uploads one mip level per resource id, level 0 first.
	 * 
	 * @return false if a level could not be read or uploaded
	 */
	public static boolean upload(int[] resIds)
	{
		// The index into resIds is the mip level, so level 0, the full size image, comes first.
		for (int level = 0; level < resIds.length; level++)
		{
			InputStream in = Resources.openRawResource(resIds[level]);
			try
			{
				// The texture has to be bound before this; border 0 and RGB 565 are fixed for
				// every level.
				ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, level, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, in);
				in.close();
			}
			catch (IOException e)
			{
				// Stops at the first failing level; the levels already uploaded stay on the
				// texture.
				return false;
			}
		}
		return true;
	}
}
