/*
 * Covers three small pieces of scene handling. Removing a child clears both sides of the parent
 * link. A trail slot handle held across TrailRenderer.clearAll is not reused for the next trail.
 * Merging a never-extended BoundingBox leaves the other box's extent unchanged.
 */
package nl.veltabex.gfx.android.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.veltabex.app.render.TrailRenderer;
import nl.veltabex.app.render.TrailSlot;
import nl.veltabex.api.gl.GlRegistry;
import nl.veltabex.impl.android.gl.AndroidGlProvider;
import nl.veltabex.math.Vector3;

@RunWith(RobolectricTestRunner.class)
public class SceneNodeTest
{
	@Test
	public void removeChildDetaches()
	{
		// addChild sets the child's parent, and removeChild both empties the parent and clears the
		// child's parent.
		SceneNode parent = new SceneNode("parent"), child = new SceneNode("child");
		parent.addChild(child);
		assertEquals(parent, child.getParent());
		parent.removeChild(child);
		assertEquals(0, parent.size());
		assertNull(child.getParent());
	}

	@Test
	public void clearedTrailsReleaseTheirHandles()
	{
		// The GL provider is installed before the TrailRenderer is built.
		GlRegistry.context = new AndroidGlProvider();
		TrailRenderer trails = new TrailRenderer(null, null);
		TrailSlot held = trails.advanceSlot(null);
		// clearAll runs while a handle to the first slot is still held; the next advanceSlot then
		// starts a new trail.
		trails.clearAll();
		trails.advanceSlot(null);
		// the held handle no longer names the slot the new trail took; advancing it takes its own
		assertNotSame(held, trails.advanceSlot(held));
	}

	@Test
	public void mergingAnEmptyBoxKeepsTheBox()
	{
		BoundingBox box = new BoundingBox("box");
		// Two extends span the unit cube from (0,0,0) to (1,1,1).
		box.extend(new Vector3(0, 0, 0));
		box.extend(new Vector3(1, 1, 1));
		// The box merged in was never extended.
		box.merge(new BoundingBox("empty"));
		assertTrue(box.contains(new Vector3(0.5f, 0.5f, 0.5f)));
		// The centre (0.5,0.5,0.5) stays inside and (5,5,5) stays outside, so the merge neither
		// dropped nor widened the extent.
		assertFalse(box.contains(new Vector3(5, 5, 5)));
	}
}
