/*
 * GL surface view that hosts a RendererCallbacks renderer and acts as a TouchSource for camera
 * control. Drags rotate the active camera, pinches zoom it, and drag end or scale start notify it.
 * Each camera call is skipped when DebugLog.coreInstance has no active camera. Size, visibility
 * and surface changes set a flag that the touch dispatch reads to refresh its cached bounds.
 */
package nl.veltabex.gfx.android;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;

import nl.veltabex.android.gl20.GLSurfaceView20;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.listener.TouchSource;
import nl.veltabex.gfx.android.render.RendererCallbacks;

public class View3d extends GLSurfaceView20 implements TouchSource {
	
    /*
     * Set when size, visibility or the surface changes, cleared when queried so the bounds get recomputed.
     */
    private boolean redrawNeeded = true;
    /**
     * Created in the field initialiser, so it exists before either constructor calls setRenderer.
     */
    private final RendererCallbacks renderer=new RendererCallbacks(this);
 
    
	public View3d(Context context) {
        super(context);

        installRenderer();
    }
    
    public View3d(Context context, AttributeSet attrs) {
        super(context, attrs);

        installRenderer();
    }
    
    private void installRenderer() {
    	setRenderer(renderer);
    }
    
	@Override
	public void onScale(float scale) {
		if(renderer != null && DebugLog.coreInstance.getActiveCamera() != null) {
			DebugLog.coreInstance.getActiveCamera().zoom(scale);
		}
	}
	
	@Override
	public void onDragStart(float x, float y) {
		
	}
	
	@Override
	public void onDrag(float x, float y, float xi, float yi) {
		if(renderer != null && DebugLog.coreInstance.getActiveCamera() != null) {
			// The drag is weighted by distance from the view centre. With width 800, hw is 400,
			// and x 600 gives fx 0.5, so a 10 px horizontal difference drags -180/400*0.5*10 =
			// -2.25. Near the centre fx approaches 0 and dragging does little.
			float hw=renderer.viewWidth/2;
			float hh=renderer.viewHeight/2;
			float fx=Math.abs(x-hw)/hw;
			float fy=Math.abs(y-hh)/hh;
				// The horizontal term is negated and the vertical one is not.
				DebugLog.coreInstance.getActiveCamera().drag((-180f/hw)*fx*(x-xi),(180/hh)*fy*(y-yi));
		}
	}
	
	@Override
	public void getBounds(View parent, Rect bounds) {
		TouchHandler.getBoundsRelativeTo(this, parent, bounds);
	}
	
	@Override
	public boolean consumeBoundsChanged() {
		// Read-and-clear, starting true so the first query always loads bounds.
		boolean b =redrawNeeded;
		redrawNeeded = false;
		return b;
	}
	
	@Override
	public void onDragEnd(float x, float y) {
		if(renderer != null && DebugLog.coreInstance.getActiveCamera() != null) {
			DebugLog.coreInstance.getActiveCamera().endUpdate();
		}
	}
	
	@Override
	public void onScaleStart() {
		if(renderer != null && DebugLog.coreInstance.getActiveCamera() != null) {
			DebugLog.coreInstance.getActiveCamera().onEnter();
		}
	}
	
	@Override
	public void onTouchDown(float x, float y) {
		
	}
	
	@Override
	public void onTouchUp(float x, float y) {
		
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

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		DebugLog.logMessage("SIMGAME","3d.surfaceChanging");
		super.surfaceChanged(holder, format, w, h);
		DebugLog.logMessage("SIMGAME","3d.surfaceChanged");
		redrawNeeded = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		DebugLog.logMessage("SIMGAME","3d.surfaceCreating");
		super.surfaceCreated(holder);
		DebugLog.logMessage("SIMGAME","3d.surfaceCreated");
		redrawNeeded = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Unlike creation and change, destruction leaves the bounds flag untouched.
		DebugLog.logMessage("SIMGAME","3d.surfaceDestroying");
		super.surfaceDestroyed(holder);
		DebugLog.logMessage("SIMGAME","3d.surfaceDestroyed");
	}
}
