/*
 * Shows a pannable, pinch-zoomable map of the actors in the shared game's smallList on a
 * SurfaceView. Drawing is done by a MapRenderThread that is created in surfaceCreated and joined
 * in surfaceDestroyed. Touch callbacks turn drags into offsetX/offsetY and pinches into zoom, each
 * measured from values captured at gesture start, and set redrawRequested on the render thread. A
 * tap selects the first actor whose screen position lies inside a hitRadius square. Gesture and
 * surface callbacks change these shared fields while holding the core instance's lock.
 */
package nl.veltabex.pacf;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import java.text.DecimalFormat;
import java.util.Vector;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.listener.TouchSource;
import nl.veltabex.gfx.android.TouchHandler;

public class MapSurfaceView extends SurfaceView implements SurfaceHolder.Callback, TouchSource
	{
	/**
	 * One-shot request: when it is true and the list is non-empty, the next view constructed
	 * preselects the first actor and clears the flag.
	 */
	public static boolean selectOnStart = false;
	
	// this flags tells us that this map needs to be redrawn, like when it is first opened or switched to
	private boolean needsRedraw = true;
	
	SurfaceHolder holder;
	
	MapRenderThread renderThread = null;
	
	public Actor selectedItem = null;
	Actor touchedItem = null;

	/**
	 * Screen pixels per map unit; onDrag divides by it, so it must stay non-zero.
	 */
	float zoom = 0.35f;
	
	/**
	 * Map coordinates of the view; a drag moves them by the screen distance divided by zoom.
	 */
	float offsetX = 5000;
	float offsetY = 5000;
	
	int densityDpi = 72;
	
	final Path markerPath = new Path();
	final Path trianglePath = new Path();
	final Path diamondPath = new Path(); 
	
	/**
	 * Tap tolerance in inches, turned into pixels by the constructor's multiply by densityDpi; for
	 * example, 0.25 at 160 dpi gives 40 px.
	 */
	float hitRadius = 0.25f;
	
	float maxZoom = 2;
	
	int surfaceWidth = 800, surfaceHeight = 800;
	
	public SpatialManager game;
	
	/**
	 * Zoom captured by onScaleStart; pinch scale multiplies this, not the live zoom, so steps do not
	 * compound.
	 */
	float baseZoom = 0;
	
	/**
	 * Offsets captured at drag start; onDrag measures from these so repeated drag events do
	 * not add up.
	 */
	float savedOffsetX = 0, savedOffsetY = 0;

	public MapSurfaceView(Context context, AttributeSet attr) 
		{
		super(context, attr);

		DebugLog.logEvent( "SIMGAME", "MAPSurfaceView construct" );

		holder = getHolder();
		holder.addCallback(this);
		
		game = DebugLog.coreInstance;
		
		if (game.smallList.size() > 0)
			if (selectOnStart)
				{
				this.selectedItem = game.smallList.getEntity(0);
				selectOnStart = false;
				}
		
		setFocusable(true);
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
		if( wm != null ) 
			wm.getDefaultDisplay().getMetrics( dm );
		
		densityDpi = dm.densityDpi;
		
		hitRadius  *= densityDpi;
		
		// Diamond of width and height 1 centred on the origin, with a vertex half a unit out along
		// each axis.
		diamondPath.reset();
		diamondPath.moveTo( 0, 0.5F );
		diamondPath.lineTo( 0.5F, 0 );
		diamondPath.lineTo( 0, -0.5F );
		diamondPath.lineTo( -0.5F, 0 );
		diamondPath.close();
		diamondPath.setFillType( Path.FillType.WINDING );
		
		// create a triangle
		trianglePath.moveTo( -1, 1 );
		trianglePath.lineTo( 1, 1 );
		trianglePath.lineTo( 1, -1 );
		trianglePath.lineTo( -1, 1 );
		trianglePath.close();
		
		trianglePath.setFillType( Path.FillType.WINDING );
		
		markerPath.setFillType( Path.FillType.WINDING );
		}

	/**
	 * Appends every actor whose projected screen position lies within hitRadius/2 of (x, y) on
	 * both axes, which is a square test rather than a circle. It returns the size of out, so
	 * anything already in out is counted too. It needs renderThread set, because positions are
	 * projected through it.
	 */
	public int collectItemsAt( float x, float y, Vector out )
		{
		DebugLog.coreInstance.lock.lock();
		try
			{
			int i, size = game.smallList.size();
			Actor item;
			
			float dx, dy;
			
			for (i = 0; i < size; ++i)
				{
				item = game.smallList.getEntity(i);
				dx = Math.abs( renderThread.toScreenX( item.getMotion().xCoord ) - x );
				dy = Math.abs( renderThread.toScreenY( item.getMotion().yCoord ) - y );
				if (dx < hitRadius / 2 && dy < hitRadius / 2)
					out.add( item );
				}
			}
		finally
			{
			DebugLog.coreInstance.lock.unlock();
			}
		
		return out.size();
		}
	
	@Override
	public void onScale( float scale )
		{
		DebugLog.coreInstance.lock.lock();
		// The pinch scale divides baseZoom: with baseZoom 0.4, a scale of 2 gives 0.2. The tiny
		// addend only matters when 1/scale is near zero, and there it keeps zoom above zero for
		// onDrag's division.
		zoom = baseZoom * (1.0f / scale + 0.00000001f);
		renderThread.redrawRequested = true;
		DebugLog.coreInstance.lock.unlock();
		}

	@Override
	public void onDragStart( float x, float y )
		{
		DebugLog.coreInstance.lock.lock();
		savedOffsetX = offsetX;
		savedOffsetY = offsetY;
		DebugLog.coreInstance.lock.unlock();
		}

	@Override
	public void onDrag( float baseX, float baseY, float newX, float newY )
		{
		DebugLog.coreInstance.lock.lock();
		// Works from the saved offsets, not the current ones, so each event sets the total
		// displacement. For example, at zoom 0.5 a 100 px drag to the right lowers offsetX by 200.
		// X and y take opposite signs, so dragging down raises offsetY.
		offsetX = savedOffsetX - (newX - baseX) * (1.0f / zoom);
		offsetY = savedOffsetY + (newY - baseY) * (1.0f / zoom);
		renderThread.redrawRequested = true;
		DebugLog.coreInstance.lock.unlock();
		}

	@Override
	public void onDragEnd( float x, float y )
		{
		}
	
	@Override
	public void onScaleStart()
		{
		DebugLog.coreInstance.lock.lock();
		baseZoom = zoom;
		DebugLog.coreInstance.lock.unlock();
		}
	
	@Override
	public void getBounds(View viewFrom, Rect out)
		{
		TouchHandler.getBoundsRelativeTo(this, viewFrom, out);
		}
	
	@Override
	public void onTouchDown( float x, float y )
		{
		Vector arr = new Vector();
		DebugLog.coreInstance.lock.lock();
		try
			{
			if (collectItemsAt( x, y, arr ) > 0)
				{
				// When items overlap, only the first hit is selected; a miss clears touchedItem
				// but keeps the previous selection.
				selectedItem = (Actor)arr.get( 0 );
				touchedItem = selectedItem;
				renderThread.redrawRequested = true;
				}
			else 
				touchedItem = null;
			}
		finally
			{
			DebugLog.coreInstance.lock.unlock();
			}
		}

	@Override
	public void onTouchUp( float x, float y )
		{
		}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh )
		{
		super.onSizeChanged( w, h, oldw, oldh );
		// Size changes and visibility changes both set the flag that consumeBoundsChanged hands
		// out.
		needsRedraw = true;
		}

	@Override
	public void setVisibility( int visibility )
		{
		super.setVisibility( visibility );
		needsRedraw = true;
		}

	@Override
	public void surfaceChanged( SurfaceHolder arg0, int format, int width, int height )
		{
		DebugLog.logEvent( "SIMGAME", "MAPSurfaceView surfacechanged w=" + Integer.toString( width ) + " h=" + Integer.toString( height ) );
		
		if (DebugLog.coreInstance == null)
			return;
		
		DebugLog.coreInstance.lock.lock();
		
		DebugLog.logEvent( "SIMGAME", "MAPSurfaceView UPDATED SCREEN SIZE " );
		
		surfaceWidth = width;
		surfaceHeight = height;
		
		// The render thread is unpaused here, once the new surface size has been stored.
		renderThread.paused = false;
		
		DebugLog.coreInstance.lock.unlock();
		}

	public String formatValue( float value )
		{
	    // Always prints two decimals with optional integer digits: 3.14159 gives "3.14" and 0.5
	    // gives ".50". The decimal separator follows the default locale.
	    DecimalFormat df = new DecimalFormat("##.00");
	    return df.format( value );
		}
	
	@Override
	public void surfaceCreated( SurfaceHolder holder )
		{
		DebugLog.logEvent( "SIMGAME", "MAPSurfaceView surfacecreated, starting thread" );

		// The render thread is created whenever a game is attached, since the surface and touch
		// calls that follow use it.
		if (game != null)
			{
			this.renderThread = new MapRenderThread( this );
			this.renderThread.start();
			}
		}

	@Override
	public void surfaceDestroyed( SurfaceHolder arg0 )
		{
		boolean retry = true;
		
		DebugLog.logEvent( "SIMGAME", "MAPSurfaceView surfacedestroyed, stopping thread" );
		DebugLog.coreInstance.lock.lock();

		// The stop flag is set under the lock. The join loop then waits for the thread to end,
		// retrying after each interrupt, before the reference is dropped.
		renderThread.running = false;

		DebugLog.coreInstance.lock.unlock();

		while (retry)
			{
			try
				{
				renderThread.join();

				retry = false;
				} 
			catch (InterruptedException e){}
			}

		renderThread.running = false;

		renderThread = null;
		}

	@Override
	public boolean consumeBoundsChanged() 
		{
		// Read-and-clear: returns true once after each size or visibility change, then false until
		// the next one.
		boolean result = needsRedraw;
		needsRedraw = false;
		return result;
		}

	}
