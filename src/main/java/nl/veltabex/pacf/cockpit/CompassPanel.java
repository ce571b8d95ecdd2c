/*
 * Compass with the same needle and one-to-one scale, drawn over the compassPanel face rather than
 * the compass gauge face.
 */
package nl.veltabex.pacf.cockpit;

import android.content.Context;
import android.util.AttributeSet;

import nl.veltabex.gfx.android.ScaledBitmapCache;
import nl.veltabex.pacf.CockpitScene;

public class CompassPanel extends Compass {
	@Override
	protected ScaledBitmapCache getFace() {
		return CockpitScene.compassPanel;
	}

	public CompassPanel(Context context) {
		super(context);
	}

	public CompassPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CompassPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
