/*
 * Tracks the pointers over one TouchSource and turns them into touch, drag and two-finger scale
 * callbacks in the source's local coordinates. The first pointer becomes the primary and drives
 * touch and drag. A second switches to scale mode, and its distance from the primary sets the
 * reference span. Any pointer lifting returns to drag mode. Bounds are cached and refreshed only
 * when the source reports a change.
 */
package nl.veltabex.gfx.android;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.listener.TouchSource;

class TouchTarget {
	private final TouchSource target;
	/**
	 * Holds TouchPointer objects; a third or later pointer is stored but triggers no callbacks.
	 */
	private final ArrayList pointers=new ArrayList(10);
	private final Rect bounds=new Rect();
	private TouchMode mode=TouchMode.DRAG;
	private TouchPointer primaryPointer;
	private TouchPointer secondaryPointer;
	private float initialSpan;
	
	TouchTarget(final TouchSource target) {
		this.target = target;
	}
	
	private float clampX(final float x) {
		// Converts to local x and clamps it to [0, width]. With left 100 and width 200, x 50 gives
		// 0, 150 gives 50 and 350 gives 200.
		float nx=x-bounds.left;
		if(nx<0) {
			return 0;
		} else if(nx>bounds.width()) {
			nx=bounds.width();
		}
		return nx;
	}
	
	private float clampY(final float y) {
		float ny=y-bounds.top;
		if(ny<0) {
			return 0;
		} else if(ny>bounds.height()) {
			ny=bounds.height();
		}
		return ny;
	}
	protected TouchPointer findPointer(final int pointerId) {
		for(final Iterator iter=pointers.iterator();iter.hasNext();) {
			TouchPointer pointer=(TouchPointer)iter.next();
			if(pointer.pointerId==pointerId) {
				return pointer;
			}
		}
		return null;
	}
	protected void reset() {
		mode=TouchMode.DRAG;
		primaryPointer=null;
		secondaryPointer=null;
		pointers.clear();
	}
	protected void addPointer(final TouchPointer pointer) {
		pointers.add(pointer);
		if(DebugLog.loggingEnabled)DebugLog.logMessage("TOUCH","DOWN finger="+pointer.pointerId+" view="+target.toString()+" fc="+pointers.size());
		if(primaryPointer == null && mode == TouchMode.DRAG) {
			primaryPointer =pointer;
			target.onTouchDown(clampX(pointer.x),clampY(pointer.y));
		} else {
			if(secondaryPointer == null) {
				mode=TouchMode.SCALE;
				secondaryPointer=pointer;
				final float x=primaryPointer.x-secondaryPointer.x;
				final float y=primaryPointer.y-secondaryPointer.y;
				// For example, a primary at (0,0) and a secondary at (30,40) give an initial span
				// of 50.
				initialSpan = (float) Math.sqrt(x*x+y*y);
				target.onScaleStart();
			}
		}
	}
	protected boolean isInside(final View parent, final float x, final float y) {
		if(target.consumeBoundsChanged()) {
			target.getBounds(parent,bounds);
			if (DebugLog.loggingEnabled && (bounds.width()<=0||bounds.height()<=0)) {
				if(!bounds.isEmpty()) {
					DebugLog.haltUnless(false);
				}
			}
		}
		// Coordinates are truncated to int, and Rect.contains excludes the right and bottom edges.
		return bounds.contains((int)x,(int)y);
	}
	protected boolean isTarget(final TouchSource object) {
		return target==object;
	}
	protected void removePointer(final TouchPointer pointer) {
		pointers.remove(pointer);
		if(DebugLog.loggingEnabled)DebugLog.logMessage("TOUCH","UP finger="+pointer.pointerId+" view="+target.toString()+" fc="+pointers.size());
		if(primaryPointer == pointer) {
			if(primaryPointer.dragMove) {
				// if we're dragging and the fingers are up
				if(mode == TouchMode.DRAG) {
					if(DebugLog.loggingEnabled)DebugLog.logMessage("TOUCH","DragEnd finger="+pointer.pointerId+" view="+target.toString());
					target.onDragEnd(clampX(pointer.x+pointer.offsetX),clampY(pointer.y+pointer.offsetY));
				}
			}
			target.onTouchUp(clampX(pointer.x+pointer.offsetX),clampY(pointer.y+pointer.offsetY));
			primaryPointer=null;
		}
		if(secondaryPointer == pointer) {
			secondaryPointer = null;
		}
		// Lifting any pointer, even one that is neither primary nor secondary, ends scaling.
		mode=TouchMode.DRAG;
	}
	protected void movePointer(final TouchPointer pointer) {
		if(mode==TouchMode.DRAG) {
			if(primaryPointer == pointer) {
				if(primaryPointer == pointer) {
					// Both flags can be true, firing onDragStart and then onDrag for the same
					// move.
					if(primaryPointer.dragStart) {
						target.onDragStart(clampX(pointer.x),clampY(pointer.y));
						if(DebugLog.loggingEnabled)DebugLog.logMessage("TOUCH","DragStart finger="+pointer.pointerId+" view="+target.toString());
					}
					if(primaryPointer.dragMove) {
						target.onDrag(clampX(pointer.x),clampY(pointer.y),clampX(pointer.x+pointer.offsetX),clampY(pointer.y+pointer.offsetY));
						if(DebugLog.loggingEnabled)DebugLog.logMessage("TOUCH","Drag      finger="+pointer.pointerId+" view="+target.toString());
					}
				}
			}
		}
		if(mode == TouchMode.SCALE) {
			// Unlike the initial span, the current span includes each pointer's offset.
			float x=(primaryPointer.x+primaryPointer.offsetX)-(secondaryPointer.x+secondaryPointer.offsetX);
			float y=(primaryPointer.y+primaryPointer.offsetY)-(secondaryPointer.y+secondaryPointer.offsetY);
			final float newSpan=(float) Math.sqrt(x*x+y*y);
			// Initial over current span: 50 then 100 gives 0.5, and pinching to 25 gives 2. A zero
			// span uses 0.000001, so there is no division by zero.
			final float scale=initialSpan/(newSpan == 0 ? .000001f : newSpan);
			target.onScale(scale);
			if(DebugLog.loggingEnabled)DebugLog.logMessage("TOUCH","Scale view="+target.toString()+" scale="+scale);
		}
	}
}
