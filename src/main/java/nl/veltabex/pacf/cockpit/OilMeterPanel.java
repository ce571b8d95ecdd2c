/*
 * Oil gauge drawn over the oilPanel face instead of the oil gauge face, keeping the inherited 3.5
 * scale and the smoothing its parent constructors switch on.
 */
package nl.veltabex.pacf.cockpit;

import android.content.Context;
import android.util.AttributeSet;

import nl.veltabex.gfx.android.ScaledBitmapCache;
import nl.veltabex.pacf.CockpitScene;

/**
 * Implements the {@link CockpitScene#oilPanel} as an {@link AnalogueMeter}.
 */
public class OilMeterPanel extends OilMeter {
	@Override
	protected ScaledBitmapCache getFace() {
		return CockpitScene.oilPanel;
	}

	public OilMeterPanel(Context context) {
		super(context);
	}

	public OilMeterPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OilMeterPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
