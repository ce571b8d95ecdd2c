/*
 * Checks that ScaledBitmapCache returns a bitmap that is not recycled when asked for the
 * resource's own decoded size.
 */
package nl.veltabex.gfx.android;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.resources2.Drawables;

/**
 * Native graphics mode decodes real pixels, so the bitmap's width and height are the resource's
 * real ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScaledBitmapCacheTest
{
	@Test
	public void theResourcesOwnSizeStaysUsable()
	{
		// The cache reads resources through ActivityHolder.activity, so a live activity is set
		// first.
		ActivityHolder.activity = Robolectric.setupActivity(Activity.class);
		Bitmap decoded = BitmapFactory.decodeResource(ActivityHolder.activity.getResources(), Drawables.altimeter);
		// The requested size equals the decoded size, so no scaling is needed.
		Bitmap face = new ScaledBitmapCache(Drawables.altimeter).getScaledBitmap(decoded.getWidth(), decoded.getHeight());
		assertFalse(face.isRecycled());
	}
}
