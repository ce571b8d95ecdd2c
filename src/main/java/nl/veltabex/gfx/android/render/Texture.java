package nl.veltabex.gfx.android.render;

import android.opengl.GLES20;

import nl.veltabex.compression.Etc1;
import nl.veltabex.core.DebugLog;
import nl.veltabex.api.image.Image;
import nl.veltabex.api.image.Images;
import nl.veltabex.settings.Settings;

/**
 * Texture is a representation of a texture, which can either be stored on
 * GL-side based on the sub-class, or this object may remain to represent a
 * texture id within the GL layer.
 * <p>
 * The texture is only uploaded when it is bound.
 * </p>
 * 
 */
public class Texture extends Ordered
{
	private final String name;

	private int resourceId;
	private int glId = -1;
	private int unit = 0;
	private boolean active = true;
	private TextureCache manager;
	/**
	 * Static, set by loadQualityFlag; when false, textures are halved in size unless keepFull is
	 * set.
	 */
	private static boolean highQuality = true;
	private Image scaledCopy;
	private int scaledSize = 0;
	protected boolean cubeMap = false;
	private boolean smooth = true;
	protected Image source;
	private boolean keepFull = false;
	private int[] sourceIds;

	private Texture(final String name)
	{
		this.name = name;
	}

	/**
	 * Constructor
	 * 
	 * @param manager
	 *            cache owning the texture
	 * @param uid
	 *            of the resource
	 * @param name
	 *            of the resource
	 */
	public Texture(final TextureCache manager, final int uid, final String name)
	{
		this(name);
		this.resourceId = uid;
		this.manager = manager;
	}

	/**
	 * Uploads the image as level 0 and, when smooth, a halved mipmap chain down to 1 by 1, a side
	 * that reaches 1 staying 1; for 256 by 64 that is levels 1 to 8. Intermediate copies are
	 * recycled, the source image never.
	 */
	private int uploadMipmapped(final Image image)
	{
		Image temp = image;
		final BaseRenderer renderer = DebugLog.coreInstance.getRenderer().getBaseRenderer();
		renderer.setActiveTexture(unit);
		final int glId = genTextureId();
		renderer.bindTexture(glId);

		if (smooth)
			renderer.gl.glTexParameterf(
					GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
					GLES20.GL_LINEAR_MIPMAP_LINEAR);
		else
			renderer.gl.glTexParameterf(
					GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
					GLES20.GL_NEAREST);

		temp.uploadToGl(GLES20.GL_TEXTURE_2D, 0, temp, 0);

		if (smooth)
		{
			int w = temp.getWidth() / 2, h = temp.getHeight() / 2;
			int c = 1;
			while (w > 0 || h > 0)
			{
				Image copy = temp.scale(temp, Math.max(w, 1), Math.max(h, 1), true);
				if (temp != source)
					temp.recycle();
				temp = copy;
				temp.uploadToGl(GLES20.GL_TEXTURE_2D, c, temp, 0);
				c++;
				w = w / 2;
				h = h / 2;
			}
		}
		if (temp != source)
			temp.recycle();
		return glId;
	}

	private Image cubeFace(final Image image, final int x, final int y)
	{
		// The image is a 3 by 2 grid of square faces; face (x, y) is cropped at column x and row
		// y.
		final int w = image.getWidth() / 3, h = image.getHeight() / 2;
		DebugLog.check(w == h);
		return image.crop(image, w * x, w * y, w, w);
	}

	/**
	 * loads quality flag.
	 * 
	 */
	public static void loadQualityFlag()
	{
		highQuality = Settings.getBoolean("texturesHigh", true);
	}

	private int uploadCubeMap(final Image image)
	{
		final BaseRenderer renderer = DebugLog.coreInstance.getRenderer().getBaseRenderer();
		final int glId = genTextureId();
		renderer.setActiveTexture(unit);
		renderer.bindCubeMap(glId);

		image.uploadToGl(GLES20.GL_TEXTURE_CUBE_MAP_NEGATIVE_X, 0, cubeFace(image, 0, 0), 0);
		renderer.gl.checkError("cm nx");

		image.uploadToGl(GLES20.GL_TEXTURE_CUBE_MAP_NEGATIVE_Z, 0, cubeFace(image, 1, 0), 0);
		renderer.gl.checkError("cm nz");

		image.uploadToGl(GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_X, 0, cubeFace(image, 2, 0), 0);
		renderer.gl.checkError("cm px");

		image.uploadToGl(GLES20.GL_TEXTURE_CUBE_MAP_NEGATIVE_Y, 0, cubeFace(image, 0, 1), 0);
		renderer.gl.checkError("cm ny");

		image.uploadToGl(GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_Y, 0, cubeFace(image, 1, 1), 0);
		renderer.gl.checkError("cm py");
		
		image.uploadToGl(GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_Z, 0, cubeFace(image, 2, 1), 0);
		renderer.gl.checkError("cm pz");
		
		renderer.gl.glGenerateMipmap(GLES20.GL_TEXTURE_CUBE_MAP);

		// The image is recycled after upload, unless it is the source image passed through unscaled.
		if (image != source)
			image.recycle();

		return glId;
	}

	private boolean uploadCompressed()
	{
		BaseRenderer renderer = DebugLog.coreInstance.getRenderer().getBaseRenderer();
		renderer.setActiveTexture(unit);
		this.glId = genTextureId();
		renderer.bindTexture( glId);

		// Mipmap filtering needs more than one compressed level; a single level uses nearest
		// filtering.
		if (smooth && sourceIds.length > 1)
			renderer.gl.glTexParameterf(
					GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
					GLES20.GL_LINEAR_MIPMAP_LINEAR);
		else
			renderer.gl.glTexParameterf(
					GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
					GLES20.GL_NEAREST);

		final boolean bound = Etc1.upload(sourceIds);
		// On failure the texture id is deleted and reset to -1 so bind falls back to decoding the
		// image.
		if (!bound)
		{
			renderer.deleteTextures(1, new int[] { glId }, 0);
			final int id = glId;
			glId = -1;
			DebugLog.logMessage("TEXTURE", hashCode() + "etc1_unbind " + this.name
					+ "(" + this.resourceId + ") gl=" + this.glId + " was:" + id);
		}
		return bound;
	}

	private int genTextureId()
	{
		final BaseRenderer rend = DebugLog.coreInstance.getRenderer().getBaseRenderer();
		final int[] ids = new int[1];
		rend.gl.generateTextures(1, ids, 0);
		return ids[0];
	}

	private boolean isBound()
	{
		return glId != -1;
	}

	private boolean hasData()
	{
		return sourceIds != null && sourceIds.length > 0;
	}

	public void setSourceId(final int id)
	{
		sourceIds = new int[1];
		sourceIds[0] = id;
	}

	public void setActive(final boolean active)
	{
		if (this.active != active)
		{
			this.active = active;
			manager.markDirty();
		}
	}

	public void setSourceIds(final int[] sourceIds)
	{
		this.sourceIds = sourceIds;
	}

	public boolean sameAs(final Texture other)
	{
		return (source != null && source == other.source) || this.resourceId == other.resourceId;
	}

	public int getResourceId()
	{
		return this.resourceId;
	}

	public void setScaledSize(final int size)
	{
		this.scaledSize = size;
	}

	/**
	 * binds the texture to the GL context <br/>
	 * An id is assigned on the GL layer. A local reference is kept for the id.
	 * In this step, the {@link Texture} code loads an image and requests GL
	 * unit-id's <br/>
	 * 
	 * @param apply
	 *            - true to bind an active texture, false to release an
	 *            inactive one
	 */
	void bind(final boolean apply)
	{
		// Nothing to do when the bound state already matches the active flag.
		if (isBound() == active)
			return;

		final BaseRenderer rend = DebugLog.coreInstance.getRenderer().getBaseRenderer();
		if (active)
		{
			if (!apply)
				return;
			// Tries the compressed data first and decodes the image only when that is missing,
			// unsupported or fails.
			if (!(hasData() && rend.supportsEtc1() && uploadCompressed()))
			{
				Image image = source != null ? source : Images.createImage();
				if (source == null)
					image = image.decodeFromResource(resourceId);
				
					
				Image copy;
				if (keepFull || highQuality)
					copy = image;
				else
				{
					copy = image.scale(image, image.getWidth() / 2, image.getHeight() / 2, true);
					// Only a decoded image is recycled; a supplied source image is kept.
					if (source == null)
						image.recycle();
				}

				// The scaled copy is made once and reused.
				if (scaledSize > 0 && scaledCopy == null)
					scaledCopy = copy.scale(copy, scaledSize,scaledSize, true);

				DebugLog.logMessage("TEXTURE", hashCode() + " bind " + this.name + "("
						+ this.resourceId + ") gl=" + glId + " bm=" + copy);
				
				if (cubeMap)
				{
					// cube map => special
					glId = uploadCubeMap(copy);
				}
				else
				{
					// normal texture..
					glId = uploadMipmapped(copy);
				}
				
				DebugLog.logMessage("TEXTURE", hashCode() + " bound " + this.name + "("
						+ this.resourceId + ") gl=" + glId);
			}
		}
		else
		{
			if (apply)
				return;
			rend.deleteTextures(1, new int[] { glId }, 0);
			final int id = glId;
			glId = -1;
			DebugLog.logMessage("TEXTURE", hashCode() + " unbind " + this.name + "("
					+ this.resourceId + ") gl=" + glId + " was:" + id);
		}
	}

	/** clears the opengl handle. **/
	public void detach()
	{
		DebugLog.logMessage("TEXTURE", "detach " + this.name + "(" + this.resourceId + ") gl="
				+ glId);
		// Forgets the id without deleting it in GL, for when the GL context itself was lost.
		glId = -1;
	}

	public void setSmooth(final boolean smooth)
	{
		this.smooth = smooth;
	}

	public Image getScaledCopy()
	{
		return scaledCopy;
	}

	public int getGlId()
	{
		return glId;
	}
	@Override
	public String toString()
	{
		return name + "[" + serial + ", gl=" + glId + "]";
	}
}
