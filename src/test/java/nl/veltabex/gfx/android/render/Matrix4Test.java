/*
 * Checks Matrix4 by pushing points through the 16 floats it holds with Android's Matrix.multiplyMV
 * and comparing the projected coordinates. setUp installs an AndroidGlProvider as
 * GlRegistry.context before each test. One test covers the order in which composed transforms
 * apply and how push and pop save and restore the matrix. The other covers ortho, lookAt, multiply
 * and setInverseTranspose.
 */
package nl.veltabex.gfx.android.render;

import static org.junit.Assert.assertArrayEquals;

import android.opengl.Matrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.veltabex.api.gl.GlRegistry;
import nl.veltabex.impl.android.gl.AndroidGlProvider;

@RunWith(RobolectricTestRunner.class)
public class Matrix4Test
{
	@Before
	public void setUp()
	{
		GlRegistry.context = new AndroidGlProvider();
	}

	/**
	 * Treats the point as homogeneous with w = 1 and divides the result by its w. That makes the
	 * helper fit both affine transforms and projections.
	 */
	private static float[] apply(Matrix4 m, float x, float y, float z)
	{
		float[] matrix = new float[16], out = new float[4];
		m.get().get(matrix);
		Matrix.multiplyMV(out, 0, matrix, 0, new float[] { x, y, z, 1 }, 0);
		return new float[] { out[0] / out[3], out[1] / out[3], out[2] / out[3] };
	}

	@Test
	public void transformsApplyInReverseOrderAndPopRestores()
	{
		Matrix4 m = new Matrix4(2);
		m.reset();
		m.translate(1, 2, 3);
		m.rotate(90, 0, 0, 1);
		m.scale(2, 2, 2);
		// Scale applies first: (1,0,0) becomes (2,0,0). The 90 degree turn about z makes it
		// (0,2,0), and the translation gives (1,4,3). The last call made is the first one the
		// point meets.
		assertArrayEquals(new float[] { 1, 4, 3 }, apply(m, 1, 0, 0), 1e-5f);

		m.push();
		m.translate(10, 0, 0);
		// The extra translate lands after the scale, so the point meets it first: (1,0,0) becomes
		// (11,0,0), scaled to (22,0,0), turned to (0,22,0), then moved to (1,24,3).
		assertArrayEquals(new float[] { 1, 24, 3 }, apply(m, 1, 0, 0), 1e-5f);
		m.pop();
		// pop drops the translate done after push, so the point maps as it did before push.
		assertArrayEquals(new float[] { 1, 4, 3 }, apply(m, 1, 0, 0), 1e-5f);
	}

	@Test
	public void projectionsAndProducts()
	{
		Matrix4 ortho = new Matrix4();
		ortho.ortho(0, 800, 0, 480, -10, 10);
		// The ortho box maps x 0..800 and y 0..480 onto -1..1, and z = 0 sits midway between near
		// -10 and far 10. The corner (800,480,0) lands on (1,1,0) and the origin on (-1,-1,0).
		assertArrayEquals(new float[] { 1, 1, 0 }, apply(ortho, 800, 480, 0), 1e-5f);
		assertArrayEquals(new float[] { -1, -1, 0 }, apply(ortho, 0, 0, 0), 1e-5f);

		Matrix4 view = new Matrix4();
		// An eye at the origin looking down -z with +y up is the identity view. The product below
		// must therefore map the corner exactly as ortho alone does.
		view.lookAt(0, 0, 0, 0, 0, -5, 0, 1, 0);
		Matrix4 product = new Matrix4();
		product.set(ortho);
		product.multiply(view);
		assertArrayEquals(new float[] { 1, 1, 0 }, apply(product, 800, 480, 0), 1e-5f);

		Matrix4 scale = new Matrix4();
		scale.scale(2, 4, 8);
		Matrix4 normal = new Matrix4();
		normal.setInverseTranspose(scale);
		// Scaling by (2,4,8) inverts to (0.5,0.25,0.125), and a diagonal matrix is its own
		// transpose. (1,1,1) therefore comes out as those factors.
		assertArrayEquals(new float[] { 0.5f, 0.25f, 0.125f }, apply(normal, 1, 1, 1), 1e-6f);
	}
}
