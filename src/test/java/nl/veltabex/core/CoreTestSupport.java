package nl.veltabex.core;

import java.lang.reflect.Proxy;

import nl.veltabex.core.actor.EmptyEntity;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.gfx.scene.SceneManager;
import nl.veltabex.math.Vector3;

/**
 * A SpatialManager on a do-nothing SceneManager, installed as the core, and a bare actor.
 */
final class CoreTestSupport
{
	static SpatialManager installCore()
	{
		// Every SceneManager call returns null. A SceneManager method with a primitive return type
		// would throw if called through this proxy.
		SceneManager scene = (SceneManager) Proxy.newProxyInstance(SceneManager.class.getClassLoader(),
				new Class[] { SceneManager.class }, (proxy, method, args) -> null);
		SpatialManager core = new SpatialManager(scene);
		// Actions and actors built after this pick up this core. The current thread is also marked
		// as the main thread.
		DebugLog.coreInstance = core;
		DebugLog.mainThread = Thread.currentThread();
		return core;
	}

	/** An actor without a scene node, placed at the given point. */
	static class Unit extends GraphicEntity
	{
		final Vector3 position = new Vector3();

		Unit(int team, float x, float y)
		{
			super(new EmptyEntity("side", team), null);
			position.set(x, y, 0);
		}

		@Override
		public Vector3 getMotion()
		{
			// Motion is the mutable position field, so tests move the unit by setting it.
			return position;
		}

		@Override
		protected void initHealth()
		{
			setHealth(100);
		}
	}
}
