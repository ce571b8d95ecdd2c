package nl.veltabex.gfx.android.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.api.gl.GlRegistry;
import nl.veltabex.api.image.Lifecycle;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.gfx.scene.Camera;
import nl.veltabex.impl.android.gl.AndroidGlProvider;
import nl.veltabex.impl.android.image.BitmapImage;
import nl.veltabex.impl.android.resources.AndroidResourceLoader;
import nl.veltabex.resources3.Resources2;
import nl.veltabex.shaders.lit.BasicShader;
import nl.veltabex.stubs.GpuStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpuStandIn.class)
public class RendererTest
{
	@After
	public void tearDown()
	{
		NodeRegistry.getInstance().clear();
		DebugLog.coreInstance = null;
	}

	@Test
	public void frameDrawsNodeSpriteAndOverlay()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityHolder.activity = activity;
		ActivityHolder.resources = activity.getResources();
		ActivityHolder.packageName = activity.getPackageName();
		Resources2.provider = new AndroidResourceLoader();
		GlRegistry.context = new AndroidGlProvider();

		BasicShader shader = new BasicShader();
		ShaderRegistry shaders = new ShaderRegistry();
		shaders.register(shader);
		shaders.setCurrent(shader);
		shaders.setPrevious(shader);
		ObjectCache cache = new ObjectCache();
		NodeFactory models = new NodeFactory();
		models.loadModel("raw/saratoga_obj");
		Renderer renderer = new Renderer(shaders, cache, models);
		DebugLog.coreInstance = new SpatialManager(renderer);
		Renderer.frameLimited = false;

		Texture hull = cache.getOrAddTexture(1, "hull");
		hull.source = new BitmapImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		TiledTexture tiles = cache.getOrAddTiled(2, "tiles", 2, 2);
		tiles.source = new BitmapImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

		// the default view looks from (5000, 5000, 10) along +y
		SceneNode ship = (SceneNode) renderer.createNamedNode("raw/saratoga_obj", null, hull, null);
		ship.getMin().set(5000, 5300, 10);
		renderer.addNode(ship);
		Camera sprite = renderer.createCamera(tiles, null);
		sprite.setAngles(10, 10);
		sprite.getPosition().set(5000, 5050, 10);
		renderer.addCamera(sprite);
		new InteractiveNode("overlay", NodeRegistry.getInstance(), null, tiles, shader, null);

		renderer.loadAsync(new Lifecycle()
		{
			public void start() {}
			public void stop() {}
		}, null, new Runnable()
		{
			public void run() {}
		});
		RendererCallbacks callbacks = new RendererCallbacks(null);
		GpuStandIn.calls.clear();
		callbacks.onSurfaceCreated(null, null);
		// the per-unit texture setup runs on every unit the caps read
		assertTrue(GlCaps.getMaxTextureUnits() > 0);
		assertTrue(GpuStandIn.calls.contains("activeTexture " + (GlCaps.getMaxTextureUnits() - 1)));
		callbacks.onSurfaceChanged(null, 800, 480);
		GpuStandIn.calls.clear();
		callbacks.onDrawFrame(null);

		List<String> draws = new ArrayList<String>();
		for (String call : GpuStandIn.calls)
			if (call.startsWith("drawElements"))
				draws.add(call);
		// the ship's 24 triangles, one sprite quad, the overlay quad
		assertEquals(List.of("drawElements 72", "drawElements 6", "drawElements 6"), draws);
		int shipDraw = GpuStandIn.calls.indexOf("drawElements 72");
		assertTrue(hull.getGlId() > 0 && tiles.getGlId() > 0);
		assertTrue(GpuStandIn.calls.subList(0, shipDraw).contains("bindTexture " + hull.getGlId()));
		assertTrue(GpuStandIn.calls.subList(0, shipDraw).contains("useProgram " + shader.programHandle));
		assertTrue(GpuStandIn.calls.subList(shipDraw, GpuStandIn.calls.size()).contains("bindTexture " + tiles.getGlId()));
	}
}
