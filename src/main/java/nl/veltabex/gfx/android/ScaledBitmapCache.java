package nl.veltabex.gfx.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import nl.veltabex.android.context.ActivityHolder;

/**
 * Caches a scaled bitmap, do not rely on object identity
 */
public class ScaledBitmapCache {

	/**
	 * Holds only the most recently requested size.
	 */
	private final int resourceId;
	private Bitmap bitmap;
	private int width;
	private int height;

	public ScaledBitmapCache(int resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * "Gets" a scaled bitmap
	 * @param width
	 * @param height
	 * @return the bitmap scaled to the given dimensions. This may have been cached, replaced by a later call to this method or Bitmap.recycle() could be called on the bitmap at any time.
	 */
	public Bitmap getScaledBitmap(int width, int height) {
		// Decodes and rescales only on first use or when the size differs. A bitmap returned
		// earlier is replaced here, not recycled.
		if(bitmap == null || this.width != width || this.height != height) {
			Bitmap tmp = BitmapFactory.decodeResource(ActivityHolder.activity.getResources(), resourceId);
			this.bitmap = Bitmap.createScaledBitmap(tmp, width, height, true);
			// At the decoded size the scaled bitmap is the decoded one itself, which stays.
			if(bitmap != tmp) tmp.recycle();
			this.width = width;
			this.height = height;
		}
		return bitmap;
	}
}
