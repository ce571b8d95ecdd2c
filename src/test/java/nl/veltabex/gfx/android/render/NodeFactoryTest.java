/*
 * Loads OBJ models from raw resources through an AndroidResourceLoader backed by the Robolectric
 * application's resources. loadModel only queues a model name. The queue is worked off when a
 * LoadCallback is set with setListener, which calls advance once per model loaded and consults
 * isCancelled before loading. The tests count those calls and read the queue length through
 * getNodeCount.
 */
package nl.veltabex.gfx.android.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.game.LoadCallback;
import nl.veltabex.impl.android.resources.AndroidResourceLoader;
import nl.veltabex.math.Vector3;
import nl.veltabex.resources3.Resources;

@RunWith(RobolectricTestRunner.class)
public class NodeFactoryTest
{
	/**
	 * Incremented by advance, so it counts models the factory actually loaded.
	 */
	private int loads;
	/**
	 * Returned by isCancelled; set before the listener is attached to stop the queue.
	 */
	private boolean cancelled;
	private final LoadCallback callback = new LoadCallback()
	{
		public void advance() { loads++; }
		public boolean isCancelled() { return cancelled; }
	};

	@Before
	public void setUp()
	{
		ActivityHolder.resources = RuntimeEnvironment.getApplication().getResources();
		ActivityHolder.packageName = RuntimeEnvironment.getApplication().getPackageName();
		Resources.provider = new AndroidResourceLoader();
	}

	@Test
	public void loadsShippedModelWithItsParts()
	{
		NodeFactory factory = new NodeFactory();
		factory.loadModel("raw/saratoga_obj");
		// Queuing the same name twice leaves one entry, as the count of 1 below shows.
		factory.loadModel("raw/saratoga_obj");
		assertEquals(1, factory.getNodeCount());
		// Attaching the listener drains the queue at once: one load, nothing left queued.
		factory.setListener(callback);
		assertEquals(1, loads);
		assertEquals(0, factory.getNodeCount());

		SceneNode node = factory.create("raw/saratoga_obj", null, null);
		Mesh mesh = node.getContainer();
		// two boxes of 6 sides, each side 4 distinct position/uv/normal corners and 2 triangles
		assertEquals(48, mesh.vertices.getVertexCount());
		assertEquals(48, mesh.uvs.getCount());
		assertEquals(48, mesh.normals.getVertexCount());
		// 24 counts triangles, not indices: 2 boxes × 6 sides × 2 triangles. RendererTest draws
		// the same model as 72 indices.
		assertEquals(24, mesh.indices.getCount());
		assertEquals(2, mesh.cubes.size());
		assertTrue(mesh.bounds.contains(new Vector3(0, 130, 0)));

		// Binds the part named "box_hull" to hit-box slot 1, so getHitBox(1) returns that part's
		// cube.
		node.setHitBoxIndex("box_hull", 1);
		BoundingCube deck = node.getHitBox(1);
		assertEquals("box_hull", deck.getName());
		// The hull box reaches z = 16 but not z = 10, so the check tells the two parts apart.
		assertTrue(deck.contains(new Vector3(0, 0, 16)));
		assertFalse(deck.contains(new Vector3(0, 0, 10)));
		// create uses the model already loaded and triggers no further load.
		assertEquals(1, loads);
	}

	@Test
	public void cancelledLoadStopsQueue()
	{
		NodeFactory factory = new NodeFactory();
		factory.loadModel("raw/quad1particles_obj");
		cancelled = true;
		// With isCancelled true, the queued model is neither loaded nor counted, and it stays in
		// the queue.
		factory.setListener(callback);
		assertEquals(0, loads);
		assertEquals(1, factory.getNodeCount());
	}
}
