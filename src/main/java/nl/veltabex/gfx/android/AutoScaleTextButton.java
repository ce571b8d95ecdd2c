/*
 * Button whose dp text size from XML is rescaled by the screen width in inches divided by three.
 * Only the constructors that take attributes apply this; the context-only one keeps the default
 * size.
 */
package nl.veltabex.gfx.android;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.Button;

/**
 * Scales the text on a button by the width of the screen
 */
public class AutoScaleTextButton extends Button {
	public AutoScaleTextButton(Context context) {
		super(context);
	}


	public AutoScaleTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
        applyAutoScale(context, attrs);
	}


	public AutoScaleTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAutoScale(context, attrs);
	}
	
	private void applyAutoScale(Context context, AttributeSet attrs) {
		String textSize = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize");
		// A missing textSize, or one in another unit such as sp or px, throws, so inflating the
		// layout fails.
		if(textSize == null || !(textSize.endsWith("dip") || textSize.endsWith("dp"))) {
			throw new RuntimeException("Auto scale text only works on dp unit:"+(textSize == null ? "null" : textSize));
		} else {
			float fontSize=Float.parseFloat(textSize.replace("dip", "").replace("dp", ""));
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// For example, 1080 px at 480 dpi is 2.25 in, giving a scale of 0.75, so 20dp becomes
			// 15. setTextSize(float) reads that value as sp.
			float scale=	((float)metrics.widthPixels/(float)metrics.densityDpi)/3;
			fontSize *= scale;
			setTextSize(fontSize);
		}
	}
}
