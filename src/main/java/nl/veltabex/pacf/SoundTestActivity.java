/*
 * Sound test screen that builds its own SoundManager and four sound sources on create, two of them
 * on the same flight loop, and releases the manager on destroy. Its four buttons are bound to a
 * click handler that does nothing.
 */
package nl.veltabex.pacf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.gfx.android.render.SoundManager;
import nl.veltabex.render.SoundControl;
import nl.veltabex.resources2.Drawables;
import nl.veltabex.resources2.Ids;
import nl.veltabex.resources2.Layouts;

public class SoundTestActivity extends Activity implements OnClickListener 
	{
	SoundManager soundManager = null;

	SoundControl[] soundHandles = new SoundControl[4];
	
	@Override
	public void onClick( View v )
		{
		}
	
	@Override
	protected void onCreate( Bundle state )
		{
		super.onCreate( state );
		
		setContentView( Layouts.testsound );
		
		// The static holder is pointed at this activity before the SoundManager and its sources
		// are created.
		ActivityHolder.activity = this;
		
		soundManager = new SoundManager();
		
		((Button)findViewById( Ids.Button01 )).setOnClickListener(this);
		((Button)findViewById( Ids.Button02 )).setOnClickListener(this);
		((Button)findViewById( Ids.Button03 )).setOnClickListener(this);
		((Button)findViewById( Ids.Button04 )).setOnClickListener(this);
		
		soundHandles[0] = soundManager.createSource( null, Drawables.rec_flightloop1, 0.7f, 1.0f, 225.0f );
		soundHandles[1] = soundManager.createSource( null, Drawables.rec_flightloop1, 0.7f, 1.0f, 225.0f );
		soundHandles[2] = soundManager.createSource( null, Drawables.rec_flak, 0.7f, 1.0f, 225.0f );
		soundHandles[3] = soundManager.createSource( null, Drawables.rec_mgun, 0.7f, 1.0f, 225.0f );
		}
	
	@Override
	protected void onDestroy() 
		{
		// The manager is released before super.onDestroy runs.
		soundManager.release( false );
		
		super.onDestroy();
		}
	}
