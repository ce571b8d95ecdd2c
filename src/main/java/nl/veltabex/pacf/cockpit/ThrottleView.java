/*
 * Vertical throttle slider. A touch, drag or release sets the shared static throttlePercent from
 * the touch's y position. Each draw clamps that value to 0 to 100, derives throttleAngle from it,
 * and paints two dark bands plus a marker bitmap at that height. Both statics are shared by every
 * instance, and throttleAngle only changes when onDraw runs. onSizeChanged must run before touches
 * give sensible values, since it sets the pixel scale and the marker height.
 */
package nl.veltabex.pacf.cockpit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.listener.TouchSource;
import nl.veltabex.gfx.android.TouchHandler;
import nl.veltabex.pacf.CockpitScene;

/**
 * Paints the current throttle level. 
 */
public class ThrottleView extends View implements TouchSource {

	public volatile static float throttlePercent;
	public volatile static float throttleAngle;
	
	@Override
	public void getBounds(View view, Rect rect) {
		TouchHandler.getBoundsRelativeTo(this, view, rect);
	}

	private boolean dirty = true;
	@Override
	public boolean consumeBoundsChanged() {
		// True once after construction, a size change or setVisibility, then false until the next
		// of these.
		boolean dirty = this.dirty;
		this.dirty = false;
		return dirty;
	}
	
	private void setThrottle(float y) {
		// y is measured from the top, so with height 400 a touch at y 100 gives 25; values outside
		// 0 to 100 stay stored until onDraw clamps them. Before the first size change
		// pixelsPerPercent is 0, and the int cast turns the division into 0 or an extreme value.
		throttlePercent = (int)(y / pixelsPerPercent);
		invalidate();
	}
	
	@Override
	public void onTouchDown(float x, float y) {
		setThrottle(y);
	}

	@Override
	public void onDragStart(float x, float y) {
		setThrottle(y);
	}

	@Override
	public void onTouchUp(float x, float y) {
		setThrottle(y);
	}

	@Override
	public void onDragEnd(float x, float y) {
	}

	@Override
	public void onScaleStart() {
	}

	@Override
	public void onDrag(float x, float y, float x2, float y2) {
		// Drags follow the current point, which is the second coordinate pair.
		setThrottle(y2);
	}

	@Override
	public void onScale(float scale) {
	}
	
	private final Paint bandPaint = new Paint();
	private final Paint imagePaint = new Paint();
	private final Rect imageRect = new Rect();
	
	public ThrottleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ThrottleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThrottleView(Context context) {
		super(context);
	}
	
	private int viewWidth;
	private int viewHeight;
	private float pixelsPerPercent;
	private int markerHeight;
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (throttlePercent < 0)
			throttlePercent = 0;
		if (throttlePercent >= 100)
			throttlePercent = 100;
		
		// set throttle angle
		float min = 75;
		float max = 120;
		// Maps 0 percent to 120 and 100 percent to 75; 50 percent gives 97.5.
		throttleAngle = (max-min) / 100 * (100-throttlePercent) + min;
		
		canvas.save();
		if (CockpitScene.speedBitmap == null) {
			// Fill the view red to indicate there's no texture
			bandPaint.setARGB(128, 255, 0, 0);
			// Without the marker bitmap, the view is tinted red and nothing else is drawn.
			canvas.drawRect(0, 0, viewWidth, viewHeight, bandPaint);
			canvas.restore();
			return;
		}
		
		bandPaint.setARGB(128, 0, 0, 0);

		// The bands sit at 20 and 80 percent of the width, each 10 percent wide but at least 2
		// pixels, centred on those points; width 200 gives bands 20 wide starting at x 30 and x
		// 150.
		final int bandPos1 = (int) (viewWidth / 100f * 20);
		final int bandPos2 = (int) (viewWidth / 100f * 80);
		int bandWidth = (int) (viewWidth / 100f * 10);
		
		if (bandWidth < 2)
			bandWidth = 2;
		
		int band1x = (int) (bandPos1 - bandWidth / 2f);
		int band2x = (int) (bandPos2 - bandWidth / 2f);
		
		int halfMarkerHeight = (int) (markerHeight / 2f);
		// The marker centre is the percent's y offset plus half the marker height, so the marker's
		// top edge lies at that offset. With height 400, width 200 and 25 percent, markerPos is
		// 150 and the marker spans y 100 to 200.
		int markerPos = (int) (throttlePercent * (viewHeight/100f) + halfMarkerHeight);
		// Each band runs from the vertical middle of the view to the marker centre.
		canvas.drawRect(band1x, viewHeight/2, band1x + bandWidth, markerPos, bandPaint );
		canvas.drawRect(band2x, viewHeight/2, band2x + bandWidth, markerPos, bandPaint );
		
		if (CockpitScene.speedBitmap != null) {
			imageRect.set(0, markerPos-halfMarkerHeight, viewWidth, markerPos + halfMarkerHeight);
			canvas.drawBitmap(CockpitScene.speedBitmap, null, imageRect, imagePaint);
		}
		
		canvas.restore();
	}

	/**
	 * Sets the marker height to half the view width while an activity is available.
	 */
	public void updateMarkerHeight() {
		if (ActivityHolder.activity != null) {
			// Without an activity the previous height is kept; before the first update that is 0,
			// which gives a zero-height marker.
			markerHeight = viewWidth / 2;
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
		// The pixel scale and the marker height both follow the new size, and the bounds flag is
		// raised.
		pixelsPerPercent = viewHeight / 100f;
		updateMarkerHeight();
		this.dirty = true;
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		dirty = true;
	}
}
