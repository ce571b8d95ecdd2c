/*
 * Checks SpatialManager's side bookkeeping and picking, its angle arcs and heading choice, and the
 * free camera's distance to a new target. Each test installs a fresh core on a scene manager whose
 * every call returns null.
 */
package nl.veltabex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.veltabex.core.util.AimState;
import nl.veltabex.core.util.Targetable;
import nl.veltabex.gfx.android.render.BoundingCube;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;

@RunWith(RobolectricTestRunner.class)
public class SpatialManagerTest
{
	@Test
	public void teamBuffersAndPicking()
	{
		SpatialManager core = CoreTestSupport.installCore();
		// With the player on side 1, the other side is 0.
		core.setPlayerSide(1);
		assertEquals(1, core.getPlayerSide());
		assertEquals(0, core.getOtherSide());

		// An enemy on side 0 sits at x 10 and a friendly unit on side 1 at x 5. Both are
		// registered so picking can find them.
		CoreTestSupport.Unit enemy = new CoreTestSupport.Unit(0, 10, 0);
		enemy.register();
		new CoreTestSupport.Unit(1, 5, 0).register();
		// Picking on side 0 around the origin finds the enemy, 10 away, within range 50 but not
		// within range 5. The unit at x 5 is on side 1, so it never counts.
		assertSame(enemy, core.pickFirst(core.getOtherSide(), new Vector3(), 50));
		assertNull(core.pickFirst(0, new Vector3(), 5));
	}

	@Test
	public void arcsWrapAndAimAtTheNearestEdge()
	{
		SpatialManager core = CoreTestSupport.installCore();
		// The arc from 300 to 60 wraps through 0, so 10 is inside and 200 is not. The last flag
		// decides whether an end counts: 60 is inside 0 to 60 with true and outside with false.
		// With -1 for both ends, 123 is accepted even with false.
		assertTrue(core.isAngleBetween(10, 300, 60, true));
		assertFalse(core.isAngleBetween(200, 300, 60, true));
		assertTrue(core.isAngleBetween(60, 0, 60, true));
		assertFalse(core.isAngleBetween(60, 0, 60, false));
		assertTrue(core.isAngleBetween(123, -1, -1, false));

		ArrayList arcs = new ArrayList();
		AimState aim = new AimState();
		// An empty arc list allows any heading and marks the shot clear.
		assertTrue(core.resolveHeading(arcs, 77, true, aim));
		assertTrue(aim.clearShot);

		arcs.add(new Targetable(0, 90));
		arcs.add(new Targetable(180, 200));
		// 45 lies in 0 to 90, so it is kept. 150 lies in no arc, so the call returns false and the
		// heading moves to 180, which is 30 away, rather than 90, which is 60 away. 350 moves to
		// 0, which is 10 away across the wrap.
		assertTrue(core.resolveHeading(arcs, 45, true, aim));
		assertEquals(45, aim.heading, 0f);
		assertFalse(core.resolveHeading(arcs, 150, true, aim));
		assertFalse(aim.clearShot);
		assertEquals(180, aim.heading, 0f);
		assertFalse(core.resolveHeading(arcs, 350, true, aim));
		assertEquals(0, aim.heading, 0f);
	}

	@Test
	public void freeCameraKeepsOutsideItsNewTarget()
	{
		SpatialManager core = CoreTestSupport.installCore();
		final BoundingCube hull = new BoundingCube("hull");
		hull.radius = 10;
		// The proxy node answers only getBounds, with the hull of radius 10, and returns null for
		// everything else. The expected distance of 13 follows from that radius and the argument
		// 8.
		SceneNode ship = (SceneNode) Proxy.newProxyInstance(SceneNode.class.getClassLoader(), new Class[] { SceneNode.class },
				(proxy, method, args) -> method.getName().equals("getBounds") ? hull : null);
		core.freeCam.setTarget(ship, 8);
		assertEquals(13, core.freeCam.distance, 1e-5f);
	}
}
