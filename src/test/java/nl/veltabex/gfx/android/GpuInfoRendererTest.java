/*
 * Checks that GpuInfoRenderer sends its ready message each time a surface is created, not only the
 * first time.
 */
package nl.veltabex.gfx.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nl.veltabex.api.gl.GlRegistry;
import nl.veltabex.impl.android.gl.AndroidGlProvider;
import nl.veltabex.stubs.GpuStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpuStandIn.class)
public class GpuInfoRendererTest
{
	@Test
	public void everyNewSurfaceSignalsReady()
	{
		// The static GL provider is set before the renderer is used.
		GlRegistry.context = new AndroidGlProvider();
		final ArrayList<Integer> received = new ArrayList<>();
		// This handler on the main looper records each delivered message's what code.
		Handler handler = new Handler(Looper.getMainLooper(), msg -> received.add(msg.what));
		// A GL10 proxy that answers glGetString with a fixed renderer name and returns null for
		// every other call.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] { GL10.class },
				(proxy, method, args) -> method.getName().equals("glGetString") ? "Adreno (TM) 320" : null);
		// The renderer is given the handler and a message with what 7. Each surface creation must
		// deliver a message with that code.
		GpuInfoRenderer renderer = new GpuInfoRenderer(handler, Message.obtain(handler, 7));

		// the surface is made again after a pause and resume
		renderer.onSurfaceCreated(gl, null);
		// Idling the main looper delivers the posted message before the next surface is created.
		shadowOf(Looper.getMainLooper()).idle();
		renderer.onSurfaceCreated(gl, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[7, 7]", received.toString());
	}
}
