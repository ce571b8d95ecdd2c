/*
 * Oil gauge dial with one needle at 3.5 degrees per unit of targetAngle, smoothed so the needle
 * moves at most one unit, 3.5 degrees, per draw.
 */
package nl.veltabex.pacf.cockpit;

import android.content.Context;
import android.util.AttributeSet;

import nl.veltabex.gfx.android.ScaledBitmapCache;
import nl.veltabex.pacf.CockpitScene;

/**
 * Implements the {@link CockpitScene#oilGauge} as an {@link AnalogueMeter}.
 */
public class OilMeter extends AnalogueMeter {

	@Override
	protected float getAngleScale() {
		return 3.5f;
	}

	@Override
	protected ScaledBitmapCache getFace() {
		return CockpitScene.oilGauge; 
	}
	
	private void enableSmoothing() {
		// A jump from 0 to 10 takes ten draws and sweeps 35 degrees, except on the first draw,
		// which snaps.
		smooth = true;
	}
	
	public OilMeter(Context context) {
		super(context);
		enableSmoothing();
	}

	public OilMeter(Context context, AttributeSet attrs) {
		super(context, attrs);
		enableSmoothing();
	}

	public OilMeter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		enableSmoothing();
	}
}
