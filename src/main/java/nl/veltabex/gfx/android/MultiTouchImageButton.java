/*
 * Square image button driven by the app's own touch dispatch instead of Android's touch events. It
 * refuses normal dispatch and clicks as soon as a touch lands, through onTouchDown. It reports its
 * bounds with a changed flag, so a TouchTarget refreshes its cached rectangle only after size or
 * visibility changes.
 */
package nl.veltabex.gfx.android;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import nl.veltabex.core.listener.TouchSource;

public class MultiTouchImageButton extends ImageButton implements TouchSource {
	
    /*
     * Set when size or visibility changes, cleared when queried so the bounds get recomputed.
     */
    private boolean redrawNeeded = true;
    
	public MultiTouchImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }

    @Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning false means the view never handles platform touch events itself, so clicks
		// arrive only through onTouchDown.
		return false;
	}

	
    /**
     * Keeps the button square along the side that was measured exactly.
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, an exact width of 120 px with a wrap_content height measures 120 by 120. If
        // neither side is exact, the measured size from super is kept.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        } else if (MeasureSpec.getMode(heightMeasureSpec)== MeasureSpec.EXACTLY) {
        	setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        }
    }
    
  
    
	@Override
	public void onScale(float scale) {
		
	}
	
	@Override
	public void onDragStart(float x, float y) {
		
	}
	
	@Override
	public void onDrag(float x, float y, float dx, float dy) {
		
	}
	
	@Override
	public void getBounds(View parent, Rect bounds) {
		TouchHandler.getBoundsRelativeTo(this, parent, bounds);
	}
	
	@Override
	public boolean consumeBoundsChanged() {
		// Read-and-clear: the first call after a change returns true, and later calls return false
		// until the next change.
		boolean b = redrawNeeded;
		redrawNeeded = false;
		return b;
	}
	
	@Override
	public void onDragEnd(float x, float y) {
		
	}
	
	@Override
	public void onScaleStart() {
		
	}
	
	@Override
	public void onTouchDown(float x, float y) {
		// The click fires when the finger goes down, not on release.
		performClick();
	}
	
	@Override
	public void onTouchUp(float x, float y) {
		
	}
	
    @Override
    public boolean performClick() {
        return super.performClick();
    }
   
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		redrawNeeded = true;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		redrawNeeded = true;
	}

    

}
