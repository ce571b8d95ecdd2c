/*
 * Compass dial with a single needle turned by targetAngle degrees one for one. The needle is a
 * narrow triangle that reaches past the pivot instead of the base diamond.
 */
package nl.veltabex.pacf.cockpit;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

import nl.veltabex.gfx.android.ScaledBitmapCache;
import nl.veltabex.pacf.CockpitScene;

public class Compass extends AnalogueMeter {

	@Override
	protected float getAngleScale() {
		return 1.0f;
	}

	@Override
	protected ScaledBitmapCache getFace() {
		return CockpitScene.compassGauge;
	}
	
	@Override
	public void updateLayout() {
		super.updateLayout();

		needlePath = new Path();
		// Runs after the base layout so needleLength and needleHalfWidth are set; width 200 gives
		// a tip 70 pixels above the pivot and a 12-pixel base 52.5 below it.
		needlePath.moveTo(-needleHalfWidth, needleLength * 0.75f);
		needlePath.lineTo(0, -needleLength);
		needlePath.lineTo(needleHalfWidth, needleLength * 0.75f);
		needlePath.close();
	}

	public Compass(Context context) {
		super(context);
	}

	public Compass(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Compass(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
