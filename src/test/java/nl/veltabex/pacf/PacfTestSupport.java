package nl.veltabex.pacf;

import android.app.Activity;

import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.api.gl.GlRegistry;
import nl.veltabex.api.image.Images;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.gfx.android.render.NodeFactory;
import nl.veltabex.gfx.android.render.TextureCache;
import nl.veltabex.gfx.android.render.Renderer;
import nl.veltabex.gfx.android.render.ShaderRegistry;
import nl.veltabex.gfx.scene.SceneManager;
import nl.veltabex.impl.android.gl.AndroidGlProvider;
import nl.veltabex.impl.android.image.BitmapImageFactory;
import nl.veltabex.impl.android.resources.AndroidResourceLoader;
import nl.veltabex.impl.android.settings.SharedPrefsStore;
import nl.veltabex.pacf.mission.GameOptions;
import nl.veltabex.pacf.mission.MissionSettings;
import nl.veltabex.resources3.Resources;
import nl.veltabex.settings.Settings;

/**
 * The game state the screens start from: an activity, stored settings, a core on a do-nothing
 * SceneManager, the options, the HUD and a message manager.
 */
public final class PacfTestSupport
{
	/**
	 * Replaces the statics the screens read, so each test starts from a fresh core, options, HUD
	 * and message manager.
	 */
	static SpatialManager install()
	{
		ActivityHolder.activity = Robolectric.buildActivity(Activity.class).get();
		Settings.store = new SharedPrefsStore();
		SceneManager scene = (SceneManager) Proxy.newProxyInstance(SceneManager.class.getClassLoader(),
				new Class[] { SceneManager.class }, (proxy, method, args) -> null);
		SpatialManager core = new SpatialManager(scene);
		DebugLog.coreInstance = core;
		// The test thread counts as the main thread.
		DebugLog.mainThread = Thread.currentThread();
		GameAssets.gameState = new GameOptions();
		GameAssets.hud = new MissionSettings();
		// Built for its side effect: afterwards MessageManager.getInstance() returns this one, not
		// one an earlier test left.
		new MessageManager();
		return core;
	}

	/** The game's world on the real renderer (no GL), as the boot builds it. */
	public static SpatialManager world()
	{
		ActivityHolder.activity = Robolectric.buildActivity(Activity.class).get();
		ActivityHolder.resources = ActivityHolder.activity.getResources();
		ActivityHolder.packageName = ActivityHolder.activity.getPackageName();
		Resources.provider = new AndroidResourceLoader();
		GlRegistry.context = new AndroidGlProvider();
		Settings.store = new SharedPrefsStore();
		Images.factory = new BitmapImageFactory();
		ShaderRegistry shaders = new ShaderRegistry();
		TextureCache cache = new TextureCache();
		NodeFactory nodes = new NodeFactory();
		CockpitScene scene = new CockpitScene();
		// Assets load into the same cache, nodes and shaders the Renderer is then built on.
		scene.loadAssets(cache, nodes, shaders);
		SpatialManager core = new SpatialManager(new Renderer(shaders, cache, nodes));
		DebugLog.coreInstance = core;
		DebugLog.mainThread = Thread.currentThread();
		// a new world counts no tanks, as in a new process: a world an earlier test left is never reset
		java.util.Arrays.fill(GameAssets.Limits.tankCount, 0);
		// Runs only after the core is set and the tank counts are cleared.
		scene.initialize();
		new MessageManager();
		IslandScene.getInstance().selectSky(0);
		return core;
	}
}
