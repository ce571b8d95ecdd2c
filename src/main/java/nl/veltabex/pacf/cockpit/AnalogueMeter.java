/*
 * Base view for round dial gauges. Subclasses supply a face bitmap and a factor from targetAngle
 * to degrees. This class keeps the view square and sizes a needle from the width on each size
 * change. In onDraw it paints the face, moves the displayed angle toward targetAngle and draws one
 * or two rotated needles about the centre. onSizeChanged must run first: until updateLayout builds
 * needlePath, only the face is drawn.
 */
package nl.veltabex.pacf.cockpit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import nl.veltabex.gfx.android.ScaledBitmapCache;

public abstract class AnalogueMeter extends View {
	protected Path needlePath;
	protected float needleLength;
	protected float needleHalfWidth;
	/** Radius of face */
	private int radius;

	private int width;
	private int height;
	/**
	 * Volatile, so onDraw reads the latest value even when another thread writes it; it is
	 * multiplied by getAngleScale to give degrees.
	 */
	public volatile float targetAngle;
	/** The needle is drawn twice, the second one shorter and further along */
	protected boolean doubleNeedle = false;
	/** Smoothly approach target angle */
	protected boolean smooth = false;
	/**
	 * Makes the first draw snap straight to targetAngle even when smoothing is on.
	 */
	protected boolean initial = true;

	/** Current angle */
	private float displayedAngle = 0;

	/** Returns the gauge face. */
	protected abstract ScaledBitmapCache getFace();

	/**
	 * Multiplier for converting angle to rotation.
	 */
	protected float getAngleScale() {
		return 1;
	}

	public AnalogueMeter(Context context) {
		super(context);
	}

	public AnalogueMeter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnalogueMeter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Example: width 200 gives radius 100, needleLength 70 and needleHalfWidth 6. The needle is a
	 * diamond from the pivot to a tip 70 pixels above it, widest 35 pixels up; negative y points
	 * up, so at angle 0 the needle points to the top.
	 */
	public void updateLayout() {
		float fwidth = width / 2f;

		needleLength = (int) (fwidth / 10 * 7);
		needleHalfWidth = (int) (fwidth / 10 * 0.6f);

		radius = (int) fwidth;

		this.needlePath = new Path();
		this.needlePath.moveTo(0, 0);
		this.needlePath.lineTo(-needleHalfWidth, -(needleLength / 2));
		this.needlePath.lineTo(0, -needleLength);
		this.needlePath.lineTo(needleHalfWidth, -(needleLength / 2));
		this.needlePath.close();

		// The face is drawn at alpha 180 of 255, so it is partly see-through.
		bitmapPaint.setARGB(180, 255, 255, 255);
	}

	Paint bitmapPaint = new Paint();
	Paint needlePaint = new Paint();
	Rect destRect = new Rect();

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();

		ScaledBitmapCache src = getFace();
		if (src != null) {
			final Bitmap bitmap = src.getScaledBitmap(width, height);

			// A cached bitmap of exactly the view size is drawn as is; any other size is stretched
			// into the view rectangle.
			if (width == bitmap.getWidth() && height == bitmap.getHeight())
				canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
			else {
				destRect.set(0, 0, width, height);
				canvas.drawBitmap(bitmap, null, destRect, bitmapPaint);
			}
			
			needlePaint.setARGB(255, 210, 210, 230);

			// smooth angle transition
			if (smooth && !initial) {
				// Smoothing moves one angle unit per draw and snaps once within 1, so from 0
				// toward 2.5 the drawn values are 1, 2, 2.5; it only advances when onDraw runs.
				float delta = displayedAngle - targetAngle;
				if (Math.abs(delta) < 1) {
					displayedAngle = targetAngle;
				} else {
					displayedAngle += (delta < 0) ? 1 : -1;
				}
			} else {
				displayedAngle = targetAngle;
				initial = false;
			}

			// The pivot is placed at (radius, radius), the centre of the square view.
			canvas.translate(radius, radius);

			float angle = displayedAngle * getAngleScale();
			if (needlePath != null) {
				canvas.rotate(angle);
				canvas.drawPath(needlePath, needlePaint);
				if (doubleNeedle) {
					// The first rotation is undone so the second needle turns by a tenth of the
					// main angle, and it is then scaled to half length and half width.
					canvas.rotate(-angle);
					canvas.rotate(angle / 360f * 36f); // apply rotation for secondary needle
					canvas.scale(0.5f,  0.5f);
					canvas.drawPath(needlePath, needlePaint);
				}
			}
			canvas.restore();
		}
		else {
			// no face available, just draw a red circle to indicate this
			needlePaint.setARGB(255, 255, 0, 0);
			// With no face, a red disc whose radius is half the width marks the missing face, and
			// no needle is drawn.
			canvas.drawCircle(radius, radius, radius, needlePaint);		
			canvas.restore();
		}
		
	}

	/**
	 * Force a width/height of 1/1 for the view.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is squared if it is given exactly, otherwise height if it is given exactly; with
		// neither, the parent's measurement stands.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// scale view dimensions to square ratio
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY)
			setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
		else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
			setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.width = w;
		this.height = h;

		// The needle is rebuilt on every size change, since its size follows the width.
		updateLayout();
	}

}
