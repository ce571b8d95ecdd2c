/*
 * Passes GLSurfaceView's renderer callbacks to the core renderer reached through
 * DebugLog.coreInstance: surface creation calls beginFrame, every draw calls endFrame, and a size
 * change records the size and sets the viewport. Lifecycle start and stop resume and pause the 3D
 * view.
 */
package nl.veltabex.gfx.android.render;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import nl.veltabex.core.DebugLog;
import nl.veltabex.api.image.Lifecycle;
import nl.veltabex.gfx.android.View3d;

/**
 * <p>Forwards the surface callbacks to the core graphics and the lifecycle events to the 3D view.</p>
 */

public class RendererCallbacks implements GLSurfaceView.Renderer, Lifecycle
{
	/**
	 * These hold the last surface size and stay zero until onSurfaceChanged runs.
	 */
	public int viewWidth = 0, viewHeight = 0;
    View3d view;

	
	public RendererCallbacks( View3d view )
	{
		this.view = view;
	}
	
	
	@Override
	public void start()
	{
		view.onResume();
	}


    @Override
	public void onDrawFrame( GL10 notUsed ) 
	{
		DebugLog.coreInstance.getRenderer().endFrame();
	}


    @Override
	public void onSurfaceChanged( GL10 notUsed, int w, int h ) 
	{
		viewWidth = w;
		viewHeight = h;
		DebugLog.coreInstance.getRenderer().setViewport( w, h );
	}


    @Override
	public void onSurfaceCreated( GL10 notUsed, EGLConfig config ) 
	{
		DebugLog.coreInstance.getRenderer().beginFrame();
	}
	
	
	@Override
	public void stop()
	{
		view.onPause();
	}

}
