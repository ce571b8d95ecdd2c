/*
 * Checks that TouchTarget reports a release outside its bounds clamped to the target's size,
 * measured from its top-left corner.
 */
package nl.veltabex.gfx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.veltabex.core.listener.TouchSource;

@RunWith(RobolectricTestRunner.class)
public class TouchTargetTest
{
	@Test
	public void releasePastTheFarEdgesClampsToTheTargetSize()
	{
		final float[] up = new float[2];
		// The proxy source reports bounds from (100, 50) to (200, 150). It says the bounds changed
		// so the target reads them, and it records the coordinates passed to onTouchUp.
		TouchSource source = (TouchSource) Proxy.newProxyInstance(TouchSource.class.getClassLoader(),
				new Class[] { TouchSource.class }, (proxy, method, args) -> {
					switch (method.getName())
					{
					case "getBounds": ((Rect) args[1]).set(100, 50, 200, 150); return null;
					case "consumeBoundsChanged": return true;
					case "onTouchUp": up[0] = (Float) args[0]; up[1] = (Float) args[1]; return null;
					default: return null;
					}
				});
		TouchTarget target = new TouchTarget(source);
		// (190, 140) lies inside those bounds.
		assertTrue(target.isInside(null, 190, 140));
		TouchPointer pointer = new TouchPointer(target, 0, 190, 140);
		target.addPointer(pointer);

		// lifted at (250, 200), right of and below the 100 x 100 target
		pointer.offsetX = 60;
		pointer.offsetY = 60;
		target.removePointer(pointer);
		// 250 − 100 = 150 and 200 − 50 = 150 are both clamped to the 100 × 100 size, so each
		// coordinate comes back as 100.
		assertEquals(100, up[0], 0f);
		assertEquals(100, up[1], 0f);
	}
}
