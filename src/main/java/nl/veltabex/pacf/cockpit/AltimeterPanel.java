/*
 * Altimeter drawn over the altimeterPanel face instead of the gauge face. The 120 scale and the
 * second needle are inherited, because the parent constructors still switch that needle on.
 */
package nl.veltabex.pacf.cockpit;

import android.content.Context;
import android.util.AttributeSet;

import nl.veltabex.gfx.android.ScaledBitmapCache;
import nl.veltabex.pacf.CockpitScene;

/**
 * Implements the {@link CockpitScene#altimeterPanel} as an {@link AnalogueMeter}.
 */
public class AltimeterPanel extends Altimeter {

	@Override
	protected ScaledBitmapCache getFace() {
		return CockpitScene.altimeterPanel;
	}
	
	public AltimeterPanel(Context context) {
		super(context);
	}

	public AltimeterPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AltimeterPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
