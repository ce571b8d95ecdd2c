/*
 * Image button that grows or shrinks its measured size with the physical width of the screen in
 * inches.
 */
package nl.veltabex.gfx.android;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageButton;

public class AutoScaleImageButton extends ImageButton {
	
	public AutoScaleImageButton(Context context) {
		super(context);
	}


	public AutoScaleImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public AutoScaleImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		// Screen width in inches divided by 2.8. For example, 1080 px at 480 dpi is 2.25 in, so
		// scale ≈ 0.80 and a 100 px button measures 80 px.
		float scale=	((float)metrics.widthPixels/(float)metrics.densityDpi)/2.8f;
		setMeasuredDimension((int)(getMeasuredWidth()*scale), (int)(getMeasuredHeight()*scale));
	}
}
