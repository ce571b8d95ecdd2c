package nl.veltabex.pacf;

import android.app.Activity;

import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.gfx.scene.SceneManager;
import nl.veltabex.impl.android.settings.SharedPrefsStore;
import nl.veltabex.pacf.mission.GameOptions;
import nl.veltabex.pacf.mission.MissionSettings;
import nl.veltabex.settings.Settings2;

/**
 * The game state the screens start from: an activity, stored settings, a core on a do-nothing
 * SceneManager, the options, the HUD and a message manager.
 */
final class PacfTestSupport
{
	static SpatialManager install()
	{
		ActivityHolder.activity = Robolectric.buildActivity(Activity.class).get();
		Settings2.store = new SharedPrefsStore();
		SceneManager scene = (SceneManager) Proxy.newProxyInstance(SceneManager.class.getClassLoader(),
				new Class[] { SceneManager.class }, (proxy, method, args) -> null);
		SpatialManager core = new SpatialManager(scene);
		DebugLog.coreInstance = core;
		DebugLog.mainThread = Thread.currentThread();
		GameAssets.gameState = new GameOptions();
		GameAssets.hud = new MissionSettings();
		new MessageManager();
		return core;
	}
}
