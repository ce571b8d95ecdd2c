/*
 * Draws the altimeter face with two needles: the long one turns 120 degrees per unit of
 * targetAngle and the half-size one turns a tenth as far.
 */
package nl.veltabex.pacf.cockpit;

import android.content.Context;
import android.util.AttributeSet;

import nl.veltabex.gfx.android.ScaledBitmapCache;
import nl.veltabex.pacf.CockpitScene;

/**
 * Implements the {@link CockpitScene#altimeterGauge} as an {@link AnalogueMeter}.
 */
public class Altimeter extends AnalogueMeter {

	@Override
	protected float getAngleScale() {
		// Example: targetAngle 1.5 turns the long needle 180 degrees and the short needle 18.
		return 120.0f;
	}

	@Override
	protected ScaledBitmapCache getFace() {
		return CockpitScene.altimeterGauge;
	}
	
	public Altimeter(Context context) {
		super(context);
		initDoubleNeedle();
	}

	public Altimeter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDoubleNeedle();
	}

	public Altimeter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDoubleNeedle();
	}

	private void initDoubleNeedle() {
		doubleNeedle = true;
	}
}
