/*
 * Checks how BlendedMotion combines the outputs of behaviours on a bare Unit, and how
 * InterpolateBehavior steers towards a destination. Each test installs a core, resets the unit's
 * path and enables behaviours on it. It then reads the blended MotionState back through
 * getPath().getState().
 */
package nl.veltabex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.veltabex.core.behavior.AbstractBehavior;
import nl.veltabex.core.behavior.BlendedMotion;
import nl.veltabex.core.behavior.InterpolateBehavior;
import nl.veltabex.core.behavior.MotionState;
import nl.veltabex.math.Vector3;

@RunWith(RobolectricTestRunner.class)
public class BlendedMotionTest
{
	/** A behaviour with a fixed output. */
	static class Fixed extends AbstractBehavior
	{
		Fixed(CoreTestSupport.Unit owner, float x, float y, float progress, float remaining)
		{
			super(owner);
			// The output is set once here. update is empty, so it never changes afterwards.
			getMotionState().set(x, y, 0);
			getMotionState().progress = progress;
			getMotionState().remaining = remaining;
		}

		@Override
		protected void update()
		{
		}
	}

	@Test
	public void blendsMembersByProgressAndStrength()
	{
		CoreTestSupport.installCore();
		CoreTestSupport.Unit unit = new CoreTestSupport.Unit(0, 0, 0);
		unit.resetPath();
		Fixed east = new Fixed(unit, 1, 0, 1f, 1f);
		// north has progress 0.5 and strength 2, so its weight is 0.5 × 2 = 1, the same as east's
		// 1 × 1.
		Fixed north = new Fixed(unit, 0, 1, 0.5f, 0f);
		north.setStrength(2);

		// setEnabled reports whether the state changed: true on the first call, false when already
		// enabled.
		assertTrue(east.setEnabled(true));
		assertFalse(east.setEnabled(true));
		assertTrue(north.setEnabled(true));
		MotionState state = unit.getPath().getState();

		// equal weights (1*1 and 0.5*2): halfway between east and north, half speed, full progress
		assertEquals(state.xCoord, state.yCoord, 1e-5f);
		// Length 1 means the blended direction is normalised, not the raw average (0.5, 0.5),
		// whose length is about 0.707. The remaining value 0.5 is the equal-weight mean of 1 and
		// 0.
		assertEquals(1f, state.length(), 1e-5f);
		assertEquals(0.5f, state.remaining, 1e-5f);
		assertEquals(1f, state.progress, 1e-5f);

		// a disabled member no longer counts; an inactive motion does not steer at all
		assertTrue(north.setEnabled(false));
		assertEquals(1f, unit.getPath().getState().xCoord, 1e-5f);
		assertEquals(1f, unit.getPath().getState().remaining, 1e-5f);
		// Disabling the path itself makes its state report zero progress.
		unit.getPath().setEnabled(false);
		assertEquals(0f, unit.getPath().getState().progress, 0f);
	}

	@Test
	public void interpolationSteersToTheDestinationAndReportsArrival()
	{
		CoreTestSupport.installCore();
		CoreTestSupport.Unit unit = new CoreTestSupport.Unit(0, 0, 0);
		unit.resetPath();
		InterpolateBehavior steering = new InterpolateBehavior(unit);
		// The destination is 200 units north of the unit at the origin. The third argument comes
		// back as the state's remaining value.
		steering.launch(new Vector3(0, 200, 0), 100f, 0.75f);
		steering.setEnabled(true);

		MotionState state = unit.getPath().getState();
		assertEquals(1f, state.yCoord, 1e-5f);
		assertEquals(0.75f, state.remaining, 1e-5f);
		assertEquals(1f, steering.progress, 0f);

		unit.position.set(0, 150, 0);
		// getState is called only so that steering.progress is updated from the new position, 50
		// units short of the destination.
		unit.getPath().getState();
		assertEquals(0.5f, steering.progress, 1e-5f);
	}
}
