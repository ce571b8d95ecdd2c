package nl.veltabex.pacf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.CoreActivityBase;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.game.SplashActivityBase;
import nl.veltabex.impl.android.settings.LocaleUtil;
import nl.veltabex.gfx.android.render.Renderer;
import nl.veltabex.gfx.android.render.SoundManager;
import nl.veltabex.gfx.android.render.Texture;
import nl.veltabex.resources.effects.EffectsManager;
import nl.veltabex.resources2.Drawables;
import nl.veltabex.resources2.Ids;
import nl.veltabex.resources2.Layouts;
import nl.veltabex.resources2.StringResources;
import nl.veltabex.ui.OverlayListener;

/**
 * Main menu: handles navigation, the difficulty and side labels, and the buy-full button.
 */
public class WelcomeActivity extends CoreActivityBase implements OnClickListener, OverlayListener
	{
	private Button difficultyButton;
	private Button chooseSideButton;
	private Button singleMissionButton;
	private Button buyFullButton;
	private Button manualButton;
	private Button helpButton;
	private Button settingsButton;

	/**
	 * Only refreshes the side and difficulty button labels. Side 0 shows the first label; any
	 * other value shows the second.
	 */
	private final void updateButtonLabels()
		{
		chooseSideButton.setText( MessageManager.formatMessage( gameContext.getSelectedBuffer() == 0 ? StringResources.side_u_s_n_ : StringResources.side_i_j_n_, null ) );
		difficultyButton.setText( MessageManager.formatMessage( StringResources.difficulty_, null ) + GameAssets.gameState.getDifficultyName() );
		}
	
	/**
	 * Load UI elements and set callback handlers
	 */
	@Override
	protected void onBeforeResume()
		{
		boolean demoEnabled;
		
		super.onBeforeResume();
		
		setContentView( Layouts.welcome);
		
		buyFullButton = (Button)findViewById( Ids.ButtonBuyFull );
		singleMissionButton = (Button)findViewById( Ids.ButtonSingleMission );
		difficultyButton = (Button)findViewById( Ids.ButtonDifficulty );
		chooseSideButton = (Button)findViewById( Ids.ButtonChooseSide );
		manualButton = (Button)findViewById( Ids.ButtonManual );
		helpButton = (Button)findViewById( Ids.ButtonHelpGeneral );
		settingsButton = (Button)findViewById( Ids.ButtonSettings );
		
		singleMissionButton.setOnClickListener(this);
		difficultyButton.setOnClickListener(this);
		chooseSideButton.setOnClickListener(this);
		buyFullButton.setOnClickListener(this);
		manualButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		
		// The buy button shows only when one of the debug flags is set and licensedVersion is
		// false.
		demoEnabled = DebugLog.enabled || DebugLog.loggingEnabled;
			
		demoEnabled = demoEnabled && !SplashActivityBase.licensedVersion;
		buyFullButton.setVisibility( demoEnabled ? View.VISIBLE : View.GONE );
		
		if (demoEnabled)
			{
			if (DebugLog.enabled)
				buyFullButton.setText( getString( StringResources._get_full_version_ ) );
			else
				buyFullButton.setText( getString( StringResources._buy_full_version_ ) );
			}

		findViewById( Ids.TextCredits ).setVisibility( activityHelper.isBlocked() && activityHelper.isAvailable() ? View.VISIBLE : View.GONE );
		
		// The notice is shown once, because verboseLogging is cleared before it is shown.
		if (DebugLog.verboseLogging && DebugLog.profiling)
			{
			AlertDialog.Builder builder = new AlertDialog.Builder( ActivityHolder.activity );
			builder.setIcon( Drawables.stop );
			builder.setTitle("Notification:");
			builder.setMessage( "Settings automatically tuned down for low-end GPU." );
			builder.setCancelable( false );
			builder.setPositiveButton("O.K.", 
					new WelcomeDialogClickListener(this) );
			
			DebugLog.verboseLogging = false;
			
			AlertDialog alert = builder.create();
            
            alert.show(); 
			}
		}
	
	@Override
	public void onBackPressed()
		{
		// Clearing keepAudio before finish lets the music stop when leaving the menu.
		keepAudio = false;
		finish();
		}

	@Override
	public void onClick( View v )
		{
		if (v.getId() == Ids.ButtonSingleMission) 
			launchActivityKeepAudio( SingleMissionActivity.class );
		else if (v.getId() == Ids.ButtonDifficulty)
			{
			// The label is refreshed right after the change so the button shows the new
			// difficulty.
			GameAssets.gameState.cycleDifficulty();
			updateButtonLabels();
			}
		else if (v.getId() == Ids.ButtonChooseSide)
			launchActivityKeepAudio( ChooseSideActivity.class );		
		else if (v.getId() == Ids.ButtonBuyFull)
			{
			if (!activityHelper.isBlocked())
				{
				launchActivityKeepAudio( PickMonetizeActivity.class );
				}
   			else startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://search?q=pname:nl.veltabex.pacificfighter.release" ) ) );
			}
		else if (v.getId() == Ids.ButtonManual)
			startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "http://www.studio.example/wordpress/pacific-navy-fighter/pacific-fighter/pacific-fighter-manual/" ) ) );		
		else if (v.getId() == Ids.ButtonHelpGeneral)
			startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "http://www.studio.example/wordpress/help/") ) );		
		else if (v.getId() == Ids.ButtonSettings) 
			{
			launchActivity( GamePreferencesActivity.class ) ;	
			}
		}
	
	@Override
	protected void onCreate( Bundle icicle )
		{
		super.onCreate( icicle );
		}
	
	@Override
	protected void onResume()
		{
		super.onResume();
	
		Renderer.loadConfig();
		Texture.loadQualityFlag();
		EffectsManager.applyOptions();
		BombIndicator.loadPreferences();
		SoundManager.loadConfig();
		
		// If applyLocale reports a change, the menu is restarted so the new language takes effect,
		// and the rest of the resume work is skipped.
		if (LocaleUtil.applyLocale())
			{
			launchActivity( WelcomeActivity.class );
			
			finish();
			}
		else
			{
			this.activityHelper.hideOverlay( this, (ViewGroup)findViewById( Ids.BannerBottomContainer ) );
		
			activityHelper.setCallback( this );
			
			playLoopingMusic( Drawables.musicloop );
			
			GameAssets.hud.resetDefaults();
			
			dismissProgressDialog();
			
			updateButtonLabels();
			}
		}
	}
