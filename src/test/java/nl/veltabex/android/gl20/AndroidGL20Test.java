/*
 * Checks texture id generation and deletion through AndroidGL20, with the GPU calls shadowed by
 * GpuStandIn.
 */
package nl.veltabex.android.gl20;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nl.veltabex.stubs.GpuStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpuStandIn.class)
public class AndroidGL20Test
{
	@Test
	public void generateTexturesWritesNewIdsAndDeleteTexturesKeepsThem()
	{
		AndroidGL20 gl = new AndroidGL20();
		int[] ids = new int[3];
		// A count of 2 at offset 1 fills ids[1] and ids[2] and leaves ids[0] alone.
		gl.generateTextures(2, ids, 1);
		assertTrue(ids[1] > 0 && ids[2] > 0);
		assertNotEquals(ids[1], ids[2]);
		int[] before = ids.clone();
		// Deleting reads the same two slots and must not write to the array.
		gl.deleteTextures(2, ids, 1);
		assertArrayEquals(before, ids);
	}
}
