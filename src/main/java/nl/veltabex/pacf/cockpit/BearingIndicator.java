/*
 * Top-down plot of the entities around the active one. Each draw takes the shared core lock, then
 * marks every aircraft, ship and ground site in the manager's smallList at its distance and
 * bearing from the active entity. Entities on the active entity's team are green and all others
 * red. Touch callbacks do nothing; the view only reports its bounds and a flag that is set on
 * construction and on each setVisibility call, then cleared when read. Nothing is plotted if no
 * activity is held, the lock isn't obtained within 250 ms, or there is no active entity.
 */
package nl.veltabex.pacf.cockpit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.TimeUnit;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.EntityList;
import nl.veltabex.core.listener.TouchSource;
import nl.veltabex.gfx.android.TouchHandler;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.units.ground.sites.GroundSite;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;

public class BearingIndicator extends View implements TouchSource {
	private final Paint greenPaint = new Paint();
	private final Paint redPaint = new Paint();
	private final Paint greenDimPaint = new Paint();
	private final Paint redDimPaint = new Paint();
	private final Paint centerPaint = new Paint();
	private final Paint backdropPaint = new Paint();
	private final Paint greenDarkPaint = new Paint();
	private final Paint redDarkPaint = new Paint();
	
	private final Path markerPath = new Path();
	public BearingIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
		
		// The backdrop is a mostly transparent grey disc; bright, dim and dark shades tell
		// aircraft, ships and ground sites apart.
		redPaint.setARGB(255, 255, 0, 0);
		redDimPaint.setARGB(255, 128, 0, 0);
		greenPaint.setARGB(255, 0, 255, 0);
		greenDimPaint.setARGB(255, 0, 128, 0);
		centerPaint.setARGB(255, 0, 0, 0);
		backdropPaint.setARGB(64, 64, 64, 64);
		greenDarkPaint.setARGB(255, 0, 64, 0);
		redDarkPaint.setARGB(255, 64, 0, 0);
		
		markerPath.reset();
		markerPath.moveTo(0, 0);
		markerPath.lineTo(5, 5);
		markerPath.lineTo(0, 10);
		markerPath.lineTo(-5, 5);
		markerPath.close();
		markerPath.setFillType(Path.FillType.WINDING);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		ready = true;
	}

	@Override
	public void getBounds(View view, Rect bounds) {
		TouchHandler.getBoundsRelativeTo(this, view, bounds);
	}

	private boolean ready = true;
	
	@Override
	public boolean consumeBoundsChanged() {
		// Returns true once after construction or a setVisibility call, then false until the next
		// such call.
		boolean e = ready;
		ready = false;
		return e;
	}

	@Override
	public void onTouchDown(float x, float y) {
	}

	@Override
	public void onDragStart(float x, float y) {
	}

	@Override
	public void onTouchUp(float x, float y) {
	}

	@Override
	public void onDragEnd(float x, float y) {
	}

	@Override
	public void onScaleStart() {
	}

	@Override
	public void onDrag(float x, float y, float x2, float y2) {
	}

	@Override
	public void onScale(float scale) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no activity, the view is filled magenta and nothing else is drawn.
		if (ActivityHolder.activity == null) {
			canvas.drawARGB(255, 255, 0, 255);
			return;
		}
		SpatialManager manager = DebugLog.coreInstance;
		try {
			// Waits at most 250 ms for the shared lock; if it isn't obtained, this frame draws
			// nothing and no unlock is done.
			if (DebugLog.coreInstance.lock.tryLock(250, TimeUnit.MILLISECONDS)) {
				canvas.drawARGB(0, 0, 0, 0);

				final Actor active = manager.getActiveEntity();
				if (active == null || !active.isActive()) {
					// The lock is released on this early return as well as at the end of the
					// block.
					DebugLog.coreInstance.lock.unlock();
					return;
				}

				final EntityList list = manager.smallList;

				DebugLog.tracing = true;
				{
					Vector3 activePos = active.getMotion();

					// The disc is centred at half the width on both axes, which relies on
					// onMeasure keeping the view square.
					int w = getWidth() / 2;
					int h = w;

					canvas.drawCircle(w, h, w, backdropPaint);
					
					// Draw selected point
					canvas.drawLine(w, h-2, w, h+2, centerPaint );
					canvas.drawLine(w-2, h, w+2, h, centerPaint );
					
					final int len = list.size();
					for (int i = 0; i < len; i++) {
						Actor other = list.getEntity(i);
						boolean friendly = active.getTeam() == other.getTeam();
						final Paint paint;
						// Entities of any other type get no paint and are skipped.
						if (other instanceof Aircraft)
							paint = friendly ? greenPaint : redPaint;
						else
						if (other instanceof AbstractShip)
							paint = friendly ? greenDimPaint : redDimPaint;
						else
						if (other instanceof GroundSite)
							paint = friendly ? greenDarkPaint : redDarkPaint;
						else
							paint = null;
						
						if (paint != null) {
							// Calculate relative position of otherPos to activePos
							final Vector3 otherPos = other.getMotion();
							// The scale is 20 world units per pixel, clamped to 2 pixels inside
							// the rim so far entities sit on the edge. With w 100, a distance of
							// 1000 plots 50 pixels out and a distance of 5000 plots at 98.
							float dist = activePos.distanceXY(otherPos) / 20f;
	
							if (dist > w-2)
								dist = w-2;
							
							final float heading = activePos.headingDelta(active.getHeadingAngle(), otherPos);
							// The heading delta is treated as degrees and converted to radians by
							// the factor pi/180.
							final float relativeHeading = heading * 0.017453292f;
							// Sine on x and negative cosine on y put 0 degrees straight up and
							// positive angles clockwise; 90 degrees at dist 50 gives (w + 50, h).
							float x = w + (float) Math.sin(relativeHeading) * dist;
							float y = h - (float) Math.cos(relativeHeading) * dist;
							// Ground sites are 6-pixel squares, ships are radius-2 circles and
							// aircraft are radius-1 dots.
							if (other instanceof GroundSite)
								canvas.drawRect(x-3f, y-3f, x+3f, y+3f, paint );
							else
							if (other instanceof AbstractShip)
								canvas.drawCircle(x, y, 2, paint);
							else
								canvas.drawCircle(x, y, 1, paint);
						}
					}
				}
				DebugLog.tracing = false;
				DebugLog.coreInstance.lock.unlock();
			}
		} catch (InterruptedException e) {
			// If interrupted while waiting, the frame is skipped, with a stack trace printed only
			// when logging is enabled.
			if (DebugLog.loggingEnabled) e.printStackTrace();
			return;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the same square sizing rule as the dials: an exact width wins, then an exact
		// height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// scale view dimensions to square ratio
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY)
			setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
		else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
			setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
	}

}
