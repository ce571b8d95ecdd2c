/*
 * Text view that rescales its XML dp text size by the screen width in inches over three, applied
 * only when attributes are given.
 */
package nl.veltabex.gfx.android;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class AutoScaleTextView extends TextView {

	public AutoScaleTextView(Context context) {
		super(context);
	}


	public AutoScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
        applyAutoScale(context, attrs);
	}


	public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAutoScale(context, attrs);
	}

	private void applyAutoScale(Context context, AttributeSet attrs) {
		String textSize = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize");
		// Without a dip or dp textSize the constructor throws instead of picking a base size.
		if(textSize == null || !(textSize.endsWith("dip") || textSize.endsWith("dp"))) {
			throw new RuntimeException("Auto scale text only works on dp unit:"+(textSize == null ? "null" : textSize));
		} else {
			float fontSize=Float.parseFloat(textSize.replace("dip", "").replace("dp", ""));
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// A 720 px screen at 320 dpi is 2.25 in, giving 0.75, so a 16dp size becomes 12 sp
			// after setTextSize.
			float scale=	((float)metrics.widthPixels/(float)metrics.densityDpi)/3;
			fontSize *= scale;
			setTextSize(fontSize);
		}
	}
}
