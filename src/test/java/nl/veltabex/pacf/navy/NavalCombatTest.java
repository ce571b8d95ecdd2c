package nl.veltabex.pacf.navy;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.api.gl.GlRegistry;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.gfx.android.render.NodeFactory;
import nl.veltabex.gfx.android.render.ObjectCache;
import nl.veltabex.gfx.android.render.Renderer;
import nl.veltabex.gfx.android.render.ShaderRegistry;
import nl.veltabex.impl.android.gl.AndroidGlProvider;
import nl.veltabex.impl.android.resources.AndroidResourceLoader;
import nl.veltabex.impl.android.settings.SharedPrefsStore;
import nl.veltabex.pacf.CockpitScene;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.IslandScene;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.boatai.ShipWaypoint;
import nl.veltabex.pacf.boatai.ShipZigzag;
import nl.veltabex.pacf.ships.GridleyDestroyer;
import nl.veltabex.resources3.Resources2;
import nl.veltabex.settings.Settings2;

/**
 * Ships, guns, weapons and tanks in the game's world on the real renderer (no GL), run through
 * SpatialManager's tick.
 */
@RunWith(RobolectricTestRunner.class)
public class NavalCombatTest
{
	private static SpatialManager world()
	{
		ActivityHolder.activity = Robolectric.buildActivity(Activity.class).get();
		ActivityHolder.resources = ActivityHolder.activity.getResources();
		ActivityHolder.packageName = ActivityHolder.activity.getPackageName();
		Resources2.provider = new AndroidResourceLoader();
		GlRegistry.context = new AndroidGlProvider();
		Settings2.store = new SharedPrefsStore();
		ShaderRegistry shaders = new ShaderRegistry();
		ObjectCache cache = new ObjectCache();
		NodeFactory nodes = new NodeFactory();
		CockpitScene scene = new CockpitScene();
		scene.loadAssets(cache, nodes, shaders);
		SpatialManager core = new SpatialManager(new Renderer(shaders, cache, nodes));
		DebugLog.coreInstance = core;
		DebugLog.mainThread = Thread.currentThread();
		scene.initialize();
		new MessageManager();
		IslandScene.getInstance().selectSky(0);
		return core;
	}

	private static void run(SpatialManager core, int frames, float dt)
	{
		for (int i = 0; i < frames; i++)
		{
			ShadowSystemClock.advanceBy(Duration.ofMillis((long) (dt * 1000)));
			core.onScaleChanged(dt);
		}
	}

	@Test
	public void probe()
	{
		SpatialManager core = world();
		GridleyDestroyer ship = new GridleyDestroyer(GameAssets.usFaction);
		ship.getVelocity().set(0, 0, 0);
		ship.register();
		ShipWaypoint wp = new ShipWaypoint(core, ship);
		wp.set(0, 400, 0);
		ship.actions.add(wp);
		ship.actions.add(new ShipZigzag(core, ship, 0, 200, 50));
		for (int i = 0; i < 60; i++)
		{
			run(core, 50, 0.1f);
			System.out.println("T" + i * 5 + " pos " + ship.getMotion() + " hdg " + ship.getBoundsWidth() + " spd " + ship.getRadius() + " act " + ship.actions.peek() + " h " + ship.getHealthPercent());
		}
	}
}
