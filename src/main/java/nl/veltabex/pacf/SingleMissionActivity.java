/*
 * Mission picker that keeps an ordered list of mission classes and instantiates the selected one
 * by reflection to show its description and text. Pressing play starts a fresh instance as
 * MissionBase.activeMission and launches FlightActivity. onBeforeResume binds the views, onResume
 * rebuilds the list and restores the last chosen index, and Next/Prev cycle through the list with
 * wraparound. redirectToBoot picks the Play button's label, visibility and listener from the
 * preview mission, the license lock and the activity helper.
 */
package nl.veltabex.pacf;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nl.veltabex.core.Core3dActivity;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.game.SplashActivityBase;
import nl.veltabex.gfx.android.AutoScaleImageButton;
import nl.veltabex.gfx.android.View3d;
import nl.veltabex.pacf.mission.MissionBase;
import nl.veltabex.pacf.mission.NullListener;
import nl.veltabex.pacf.d.a.siege.BattleGroupMission;
import nl.veltabex.pacf.d.a.siege.BlazingGloryMission;
import nl.veltabex.pacf.d.a.siege.ConquerIslandMission;
import nl.veltabex.pacf.d.a.siege.EscortFreightersMission;
import nl.veltabex.pacf.d.a.siege.HornetsNestMission;
import nl.veltabex.pacf.d.a.siege.SinkYamatoMission;
import nl.veltabex.pacf.d.a.siege.SittingDuckMission;
import nl.veltabex.pacf.d.a.siege.TankInvasionMission;
import nl.veltabex.pacf.d.a.siege.TorpedoAlleyMission;
import nl.veltabex.pacf.d.a.siege.UnderSiegeMission;
import nl.veltabex.pacf.d.a.testmissions.CompoundTakeoverTestMission;
import nl.veltabex.pacf.d.a.testmissions.RandomBombardmentMission;
import nl.veltabex.pacf.d.a.testmissions.SplashAnomalyMission;
import nl.veltabex.pacf.d.a.testmissions.TestMission;
import nl.veltabex.pacf.d.a.training.CarrierTakeoffTrainingMission;
import nl.veltabex.pacf.d.a.training.TrainDogfightMission;
import nl.veltabex.pacf.d.a.training.TrainStraffeMission;
import nl.veltabex.pacf.d.a.training.TrainTorpedoMission;
import nl.veltabex.resources2.Drawables;
import nl.veltabex.resources2.Ids;
import nl.veltabex.resources2.Layouts;
import nl.veltabex.ui.OverlayListener;

public class SingleMissionActivity extends Core3dActivity implements OnClickListener, OverlayListener
	{
	// list of mission classes
	private final ArrayList missionClasses = new ArrayList( 30 );
	
	private TextView fullVersionView;
	private Button playButton;
	private TextView descriptionView;
	private TextView missionTextView;
	
	public MissionBase currentMission = null;
	
	// index of the mission that is currently selected
	private int missionIndex;
	
	FrameLayout lockFrame;
	
    /**
     * The branches in order: a finished mission gets the first listener under "Play"; otherwise a
     * locked build hides the button; otherwise, when activityHelper is not blocked, the second
     * listener runs under "Get"; otherwise the button reads "Earn" and is hidden. Needs
     * currentMission and the views bound in onBeforeResume.
     */
    private void redirectToBoot() 
    	{
    	MissionBase mission;
    	boolean enableLock;
    	Button playButton;
    	FrameLayout flayout;
    	OnClickListener listener;
    	
    	mission = currentMission;

    	// The lock applies only to a licensed build while DebugLog.paused is false, and it also
    	// shows the license message.
    	enableLock = SplashActivityBase.licensedVersion && !DebugLog.paused;
    	
    	if (enableLock)
    		{
    		fullVersionView.setVisibility( View.VISIBLE );
    		fullVersionView.setText( "License not found. Connect to the internet and restart." );
    		}
    	else fullVersionView.setVisibility( View.GONE );

    	flayout = (FrameLayout)findViewById( Ids.LockFrame );

    	playButton = this.playButton;
    	
    	playButton.setText( "Play" );
    	OnClickListener playListener = new FirstButtonClickListener( this );
    	listener = new SecondButtonClickListener( this );
		
    	if (mission.isMissionOver()) 
    		listener = playListener;
    	else if (enableLock)
    		listener = null;
    	else if (!activityHelper.isBlocked())
    		playButton.setText( "Get" );
    	else 
    		{
    		playButton.setText( "Earn" );
    		listener = null;
    		}
    	
    	if (listener != null)
    		{
    		playButton.setOnClickListener( listener );
    		playButton.setVisibility( View.VISIBLE );
    		}
    	else
    		playButton.setVisibility( View.INVISIBLE );

    	// The lock frame is hidden in every case.
    	flayout.setVisibility( View.GONE );
    	}
    	
    /**
     * Builds a preview instance of the selected class under the core lock. It records the index,
     * fills the two text views and sets up the Play button, then resets gameContext and starts the
     * mission with onStart(true). A reflection failure is only printed when logging is enabled,
     * and currentMission keeps its previous value.
     */
    private void loadMission()
    	{
		try
			{
			ensureProgressDialog();

		    DebugLog.coreInstance.lock.lock();
		    
		    GameAssets.gameState.setLastMission( missionIndex );
		    
		    currentMission = (MissionBase) ((Class) missionClasses.get( missionIndex )).newInstance();
		    
		    descriptionView.setText( currentMission.getDescription() );
			missionTextView.setText( currentMission.getMissionText() );
			redirectToBoot();
			
			gameContext.reset();
			currentMission.onStart( true );
			
			DebugLog.coreInstance.lock.unlock();
			} 
		catch (IllegalAccessException e)
			{ if (DebugLog.loggingEnabled) e.printStackTrace();	}
		catch (InstantiationException e)
			{ if (DebugLog.loggingEnabled) e.printStackTrace();	}
    	}
    
	final void startMission()
		{
		MissionBase mission = currentMission;

		if (!activityHelper.isVisible() || DebugLog.loggingEnabled || activityHelper.isRunning()) 
			{
			// A new instance is built for the flight instead of reusing the preview. The preview
			// is dropped and gameContext is reset first, so after the reset the flight context
			// holds only the NullListener added here.
			if (mission == null || mission.isMissionOver())
				{
				setContentView( Layouts.emptylayout);
				
				DebugLog.coreInstance.lock.lock();
				currentMission = null;
				
				gameContext.reset();
	
				GameAssets.hud.resetDefaults();
				
				gameContext.addListener( new NullListener() );
				
				try
					{
					MissionBase.activeMission = (MissionBase) ((Class) missionClasses.get( missionIndex )).newInstance();
					MissionBase.activeMission.onStart( false );
					
					launchActivity( FlightActivity.class ) ;
					} 
				catch (IllegalAccessException e)
					{
					if (DebugLog.loggingEnabled)
						e.printStackTrace();
					} 
				catch (InstantiationException e)
					{
					if (DebugLog.loggingEnabled)
						e.printStackTrace();
					}
				
				// apply the spawns
		    	if (!(MissionBase.activeMission instanceof TestMission) || (MissionBase.activeMission instanceof CompoundTakeoverTestMission))
		    		MissionBase.activeMission.updateSpawns();

				DebugLog.coreInstance.lock.unlock();
				} 
			else
				activityHelper.reset();
			} 
		}
	
	// launch purchase 
	final void openMonetize()
		{
		launchActivityKeepAudio( PickMonetizeActivity.class );
		}
	
	@Override
	protected void onBeforeResume() 
		{
		super.onBeforeResume();
		
		setContentView( Layouts.singlemission );
		setView3d( (View3d)findViewById( Ids.view3d ) );
		
		descriptionView = (TextView)findViewById( Ids.TextViewMissionDescription );
		missionTextView = (TextView)findViewById( Ids.TextViewMissionText );
		
		fullVersionView = (TextView)findViewById( Ids.TextViewFullVersionOnly );
		
		lockFrame = (FrameLayout)findViewById( Ids.LockFrame );
		
		((AutoScaleImageButton)findViewById( Ids.ButtonNext )).setOnClickListener(this);
		((AutoScaleImageButton)findViewById( Ids.ButtonPrev )).setOnClickListener(this);
		
		((Button)findViewById( Ids.ButtonPlay )).setOnClickListener(this);
		playButton = (Button)findViewById( Ids.ButtonPlay );
		}

	@Override
	public void onClick( View v )
		{
		if (v.getId() == Ids.ButtonNext)
			{
			// Next wraps from the last index to 0; with 14 missions, index 13 becomes 0.
			++missionIndex;
	
			if (missionIndex >= missionClasses.size())
				{
				missionIndex = 0;
				}
			
			loadMission();
			}
		else if (v.getId() == Ids.ButtonPrev)
			{
			--missionIndex;
	
			// Prev wraps the other way, so 0 becomes size - 1.
			if (missionIndex < 0)
				{
				missionIndex = missionClasses.size() - 1;
				}
			
			loadMission();
			}
		else if (v.getId() == Ids.ButtonPlay) 
			{
			// handled by buttonlisteners instead, as we might have two different actions
			}
		}

	@Override
	protected void onResume()
		{
		super.onResume();

		playLoopingMusic( Drawables.musicloop );
		
		// Statics are reset before the list is rebuilt and a mission is loaded.
		MissionBase.resetStatics();

		// Cleared first so repeated resumes don't add duplicates. The list order fixes each
		// mission's index, so reordering changes which mission a saved last-mission index points
		// to.
		missionClasses.clear();
		
		missionClasses.add( CarrierTakeoffTrainingMission.class );
		missionClasses.add( TrainStraffeMission.class );
		missionClasses.add( TrainDogfightMission.class ); 
		missionClasses.add( TrainTorpedoMission.class );

		missionClasses.add( SittingDuckMission.class );
		missionClasses.add( TankInvasionMission.class );
		missionClasses.add( SinkYamatoMission.class );
		missionClasses.add( ConquerIslandMission.class );

		missionClasses.add( BattleGroupMission.class );
		missionClasses.add( UnderSiegeMission.class );
		missionClasses.add( HornetsNestMission.class );
		missionClasses.add( EscortFreightersMission.class );
		missionClasses.add( BlazingGloryMission.class );
		missionClasses.add( TorpedoAlleyMission.class );
		
		// The two extra test missions are listed only when logging is enabled, giving 16 entries
		// instead of 14.
		if (DebugLog.loggingEnabled)
			{
			missionClasses.add( RandomBombardmentMission.class );
			missionClasses.add( SplashAnomalyMission.class );
			}
		
		missionIndex = GameAssets.gameState.getLastMission();
		
		// A saved index past the end, such as 15 after logging was turned off, falls back to 0.
		if (missionIndex >= missionClasses.size())
			missionIndex = 0;
		
		loadMission();
		
		activityHelper.setCallback( (OverlayListener) this );
		}
	}
