/*
 * Drives the Android renderer under Robolectric with GpuStandIn as the GL shadow. GpuStandIn
 * records each GL call as a string in GpuStandIn.calls, so the tests clear that list before a step
 * and then read back which calls the step made and in what order. The tests cover a full frame,
 * mip-chain uploads, lit-shader init, sprite sort order and how sounds are routed to players.
 * Several singletons and statics carry state between tests, which is why tearDown clears
 * NodeRegistry and DebugLog.coreInstance.
 */
package nl.veltabex.gfx.android.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.api.gl.GlRegistry;
import nl.veltabex.api.image.Image;
import nl.veltabex.api.image.Lifecycle;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.gfx.scene.Sprite;
import nl.veltabex.impl.android.gl.AndroidGlProvider;
import nl.veltabex.impl.android.image.BitmapImage;
import nl.veltabex.impl.android.resources.AndroidResourceLoader;
import nl.veltabex.math.Vector3;
import nl.veltabex.render.SoundPlayer;
import nl.veltabex.render.SoundPlayerFactory;
import nl.veltabex.render.SoundPlayers;
import nl.veltabex.resources3.Resources;
import nl.veltabex.shaders.lit.BasicShader;
import nl.veltabex.shaders.lit.LitexShader;
import nl.veltabex.stubs.GpuStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpuStandIn.class)
public class RendererTest
{
	/**
	 * Counts runs of the Runnable passed to loadAsync.
	 */
	private int loadsDone;

	@After
	public void tearDown()
	{
		// The overlay node registers itself with the NodeRegistry singleton, so it must be cleared
		// or it would draw in the next test.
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
		Resources.provider = new AndroidResourceLoader();
		GlRegistry.context = new AndroidGlProvider();

		// One BasicShader is registered and also set as the lit and basic shader. The useProgram
		// check further down can therefore look for that program's handle alone.
		BasicShader shader = new BasicShader();
		ShaderRegistry shaders = new ShaderRegistry();
		shaders.register(shader);
		shaders.setLitShader(shader);
		shaders.setBasicShader(shader);
		TextureCache cache = new TextureCache();
		NodeFactory models = new NodeFactory();
		models.loadModel("raw/saratoga_obj");
		Renderer renderer = new Renderer(shaders, cache, models);
		DebugLog.coreInstance = new SpatialManager(renderer);
		Renderer.frameLimited = false;

		// The hull texture gets a 4×4 source bitmap so that it has something to upload when the
		// surface is created.
		Texture hull = cache.getOrAddTexture(1, "hull");
		hull.source = new BitmapImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		TiledTexture tiles = cache.getOrAddTiled(2, "tiles", 2, 2);
		tiles.source = new BitmapImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

		// the default view looks from (5000, 5000, 10) along +y
		SceneNode ship = (SceneNode) renderer.createNamedNode("raw/saratoga_obj", null, hull, null);
		// Places the ship 300 units ahead of the eye and the sprite 50 units ahead, both at eye
		// height, so both fall in view.
		ship.getLocalTranslation().set(5000, 5300, 10);
		renderer.addNode(ship);
		Sprite sprite = renderer.createSprite(tiles, null);
		sprite.setSize(10, 10);
		sprite.getPosition().set(5000, 5050, 10);
		renderer.addSprite(sprite);
		// Built only for its side effect of registering with NodeRegistry; it supplies the overlay
		// quad drawn last.
		new InteractiveNode("overlay", NodeRegistry.getInstance(), null, tiles, shader, null);

		// The Lifecycle hooks do nothing; only the completion Runnable matters, and it counts into
		// loadsDone.
		renderer.loadAsync(new Lifecycle()
		{
			public void start() {}
			public void stop() {}
		}, null, new Runnable()
		{
			public void run() { loadsDone++; }
		});
		RendererCallbacks callbacks = new RendererCallbacks(null);
		// Cleared so the unit check below sees only calls made by onSurfaceCreated.
		GpuStandIn.calls.clear();
		callbacks.onSurfaceCreated(null, null);
		// the per-unit texture setup runs on every unit the caps read
		assertTrue(GlCaps.getMaxTextureUnits() > 0);
		assertTrue(GpuStandIn.calls.contains("activeTexture " + (GlCaps.getMaxTextureUnits() - 1)));
		callbacks.onSurfaceChanged(null, 800, 480);
		// Cleared again so the draw list holds only this frame's calls.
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
		// The hull texture and the shared program must be bound before the ship's draw call, and
		// the tile texture only after it.
		assertTrue(GpuStandIn.calls.subList(0, shipDraw).contains("bindTexture " + hull.getGlId()));
		assertTrue(GpuStandIn.calls.subList(0, shipDraw).contains("useProgram " + shader.programHandle));
		assertTrue(GpuStandIn.calls.subList(shipDraw, GpuStandIn.calls.size()).contains("bindTexture " + tiles.getGlId()));

		// the load callback runs once, not again on the restart a resize brings
		assertEquals(1, loadsDone);
		// A second resize and frame check that loadAsync's Runnable does not run again.
		callbacks.onSurfaceChanged(null, 800, 480);
		callbacks.onDrawFrame(null);
		assertEquals(1, loadsDone);
	}

	/** An image that notes each level it uploads, and whose scaled copies do the same. */
	private static class LevelImage extends BitmapImage
	{
		/**
		 * Shared with every scaled copy, so all mip levels land in one list.
		 */
		final List<String> levels;

		LevelImage(Bitmap bitmap, List<String> levels)
		{
			super(bitmap);
			this.levels = levels;
		}

		@Override
		public Image scale(Image source, int w, int h, boolean filter)
		{
			// Wraps the scaled bitmap in a new LevelImage so that uploads of smaller levels are
			// recorded too.
			return new LevelImage(((BitmapImage) super.scale(source, w, h, filter)).getBitmap(), levels);
		}

		@Override
		public void uploadToGl(int target, int level, Image image, int border)
		{
			// Records entries like "0:256x64" before handing the upload on.
			levels.add(level + ":" + image.getWidth() + "x" + image.getHeight());
			super.uploadToGl(target, level, image, border);
		}
	}

	@Test
	public void texturesUploadWholeMipChainAndBindAgainFromTheirSource()
	{
		GlRegistry.context = new AndroidGlProvider();
		TextureCache cache = new TextureCache();
		DebugLog.coreInstance = new SpatialManager(new Renderer(new ShaderRegistry(), cache, new NodeFactory()));

		List<String> levels = new ArrayList<String>();
		Texture strip = cache.getOrAddTexture(1, "strip");
		// Halving 256×64 with each side held at 1 gives 256x64, 128x32, 64x16, 32x8, 16x4, 8x2,
		// 4x1, 2x1, 1x1. That is nine uploads, levels 0 to 8.
		strip.source = new LevelImage(Bitmap.createBitmap(256, 64, Bitmap.Config.ARGB_8888), levels);
		Texture sky = cache.getOrAddTexture(2, "sky");
		sky.cubeMap = true;
		sky.source = new BitmapImage(Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888));
		// detachAll followed by rebind forces both textures to upload from their sources.
		cache.detachAll();
		cache.rebind();
		// a mipmapped texture is complete only with every level down to 1x1
		assertEquals(9, levels.size());
		assertEquals("8:1x1", levels.get(8));

		// a cube map keeps its source, so it binds again after a release
		assertFalse(((BitmapImage) sky.source).getBitmap().isRecycled());
		// Deactivating and rebinding releases the sky's GL texture. Reactivating and rebinding
		// uploads it again from the source it kept.
		sky.setActive(false);
		cache.rebind();
		sky.setActive(true);
		cache.rebind();
		assertTrue(sky.getGlId() > 0);
	}

	@Test
	public void litShaderReportsItsInit()
	{
		ActivityHolder.resources = RuntimeEnvironment.getApplication().getResources();
		ActivityHolder.packageName = RuntimeEnvironment.getApplication().getPackageName();
		Resources.provider = new AndroidResourceLoader();
		GlRegistry.context = new AndroidGlProvider();
		// every point light binds on the stand-in, so the lit program reports success
		ShaderProgram litex = new LitexShader();
		assertTrue(litex.init(null, GlRegistry.getGl()));
		assertTrue(litex.isSupported());
	}

	@Test
	public void spritesSortBySortKey()
	{
		TextureCache cache = new TextureCache();
		// The textures are given ids 3, 1, 2 so that the list starts out of order.
		Billboard a = new Billboard(cache.getOrAddTiled(3, "c", 1, 1), null), b = new Billboard(cache.getOrAddTiled(1, "a", 1, 1), null),
			c = new Billboard(cache.getOrAddTiled(2, "b", 1, 1), null);
		List<Billboard> sprites = new ArrayList<Billboard>(Arrays.asList(a, b, c));
		sprites.sort(new SortKeyComparator(null));
		// After sorting, the sort keys read 1, 2, 3.
		assertEquals(List.of(1, 2, 3), sprites.stream().map(Billboard::getSortKey).toList());
	}

	@Test
	public void soundsLoadIntoThePlayerThatPlaysThem()
	{
		// sample 9 fails to load (id 0); a player never starts a stream for id 0, so waiting for one would never end
		List<String> calls = new ArrayList<String>();
		// The real provider is saved and then restored in finally, so other tests get real
		// players.
		SoundPlayerFactory real = SoundPlayers.provider;
		// Each player is a proxy that records "n method". Methods that do not return int return
		// null. Int methods reject a 0 first argument and echo it back, except that sample 9
		// returns 0, as a failed load would.
		SoundPlayers.provider = n -> (SoundPlayer) Proxy.newProxyInstance(SoundPlayer.class.getClassLoader(),
				new Class[] { SoundPlayer.class }, (p, m, args) -> {
					calls.add(n + " " + m.getName());
					if (m.getReturnType() != int.class)
						return null;
					assertNotEquals("stream asked for a sample that failed to load", 0, args[0]);
					return (Integer) args[0] == 9 ? 0 : args[0];
				});
		try
		{
			SoundManager sounds = new SoundManager();
			sounds.playSpatial(new Vector3(), new Vector3(), 5, 1f, 1f, 0f, false);
			// The expected calls show player 6 loading its sample before the first play, followed
			// by a stop and a second play.
			assertEquals(List.of("6 load", "6 play", "6 stop", "6 play"), calls);
			assertEquals(0, sounds.loadSingleSound(9));
			// startLoop on the sample that failed must not reach an int call with id 0, or the
			// proxy's assertion fails.
			sounds.startLoop(9);
		}
		finally
		{
			SoundPlayers.provider = real;
		}
	}
}
