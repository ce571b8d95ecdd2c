package nl.veltabex.gfx.android.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneNodeTest
{
	@Test
	public void removeChildDetaches()
	{
		SceneNode parent = new SceneNode("parent"), child = new SceneNode("child");
		parent.addChild(child);
		assertEquals(parent, child.getParent());
		parent.removeChild(child);
		assertEquals(0, parent.size());
		assertNull(child.getParent());
	}
}
