package nl.veltabex.pacf.cockpit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.camera.BaseCam;
import nl.veltabex.core.camera.CockpitCam;
import nl.veltabex.gfx.android.MultiTouchImageButton;
import nl.veltabex.gfx.android.TouchHandler;
import nl.veltabex.gfx.android.View3d;
import nl.veltabex.gfx.android.render.ScreenWidget;
import nl.veltabex.pacf.CockpitButtonHandler;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.MapSurfaceView;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.c.c.fighterai.AiTorpedoBomber;
import nl.veltabex.pacf.mission.WeaponType;
import nl.veltabex.resources2.Drawables;
import nl.veltabex.resources2.Ids;
import nl.veltabex.resources2.Layouts;

/**
 * Binds the cockpit layout's buttons and instruments to the game state; every layout switch
 * rebinds all view fields, so they are only valid after setViewMode has run at least once.
 */
public class CockpitView implements View.OnClickListener {

	/**
	 * root layout, refilled when switching interior/exterior view.
	 */
	protected ViewGroup container;

	/**
	 * main 3D viewport.
	 */
	protected View3d view3d;

	/**
	 * touch handler for the cockpit controls.
	 */
	protected TouchHandler touchLayout;

	/**
	 * Aircraft instruments.
	 */
	protected Altimeter altimeter;
	protected Compass compass;
	protected BearingIndicator bearingIndicator;
	protected ThrottleView throttleView;
	protected OilMeter oilMeter;

	protected MultiTouchImageButton shootButton;
	protected MultiTouchImageButton weaponButton;
	protected MultiTouchImageButton weaponStatusButton;
	protected MultiTouchImageButton directorButton;
	protected MultiTouchImageButton viewButton;
	protected MultiTouchImageButton testActionButton;
	protected MultiTouchImageButton controlButton;
	protected MultiTouchImageButton mapButton;

	/**
	 * Written by update() on the game thread and read by InstrumentRefresher on the UI thread,
	 * hence volatile.
	 */
	protected volatile int instrumentVisibility;

	protected final MapSurfaceView mapView;
	protected SpatialManager game = DebugLog.coreInstance;

	protected final ScreenWidget gaugeRenderer;

	/**
	 * bitmaps for the weapon button.
	 */
	protected final Bitmap torpedoIcon, bombIcon, gunIcon;
	protected final Bitmap bombLoad1Icon, bombLoad1AltIcon, bombLoad2Icon,
			bombLoad2AltIcon, bombLoad3Icon, bombLoad3AltIcon, bombLoad4Icon,
			bombLoad4AltIcon;
	protected final Bitmap torpedoDropIcon, torpedoDropAltIcon,
			torpedoIconLoaded, torpedoIconLoadedAlt, torpedoReloadIcon,
			torpedoReloadAltIcon;
	protected final Bitmap reloadBombsIcon, tReloadBombsIcon;
	protected ViewMode viewMode = ViewMode.EXTERNAL_VIEW;

	protected CockpitButtonHandler cockpitControls = new CockpitButtonHandler(
			this);

	/**
	 * Identity of the bitmap shown on the weapon status button; compared by reference so
	 * setImageBitmap is only called on a change.
	 */
	Bitmap currentWeaponIcon = null;
	final BitmapRefresher iconRefresher = new BitmapRefresher(this);
	/**
	 * Identity of the bitmap shown on the weapon button; reset to null on layout switch so the
	 * freshly inflated button gets an image.
	 */
	Bitmap lastWeaponIcon = null;

	public CockpitView(MapSurfaceView mapView, View3d view3d,
			ViewGroup container, ScreenWidget gaugeRenderer) {
		super();
		this.container = container;
		this.view3d = view3d;
		this.mapView = mapView;
		this.gaugeRenderer = gaugeRenderer;

		// pre-cache controller icons
		torpedoIcon = BitmapFactory.decodeResource(
				ActivityHolder.activity.getResources(), Drawables.but_torpedo);
		bombIcon = BitmapFactory.decodeResource(ActivityHolder.activity
				.getResources(), Drawables.but_bomb);
		gunIcon = BitmapFactory.decodeResource(
				ActivityHolder.activity.getResources(), Drawables.but_gun);
		bombLoad1Icon = BitmapFactory.decodeResource(
				ActivityHolder.activity.getResources(),
				Drawables.weaponsbomb1);
		bombLoad1AltIcon = BitmapFactory.decodeResource(
				ActivityHolder.activity.getResources(),
				Drawables.tweaponsbomb1);
		bombLoad2Icon = BitmapFactory.decodeResource(
				ActivityHolder.activity.getResources(),
				Drawables.weaponsbomb2);
		bombLoad2AltIcon = BitmapFactory.decodeResource(
				ActivityHolder.activity.getResources(),
				Drawables.tweaponsbomb2);
		bombLoad3Icon = BitmapFactory.decodeResource(
				ActivityHolder.activity.getResources(),
				Drawables.weaponsbomb3);
		bombLoad3AltIcon = BitmapFactory.decodeResource(
				ActivityHolder.activity.getResources(),
				Drawables.tweaponsbomb3);
		bombLoad4Icon = BitmapFactory.decodeResource(
				ActivityHolder.activity.getResources(),
				Drawables.weaponsbomb4);
		bombLoad4AltIcon = BitmapFactory.decodeResource(
				ActivityHolder.activity.getResources(),
				Drawables.tweaponsbomb4);
		torpedoDropIcon = BitmapFactory.decodeResource(
				ActivityHolder.activity.getResources(),
				Drawables.weaponstorpedodrop);
		torpedoDropAltIcon = BitmapFactory.decodeResource(ActivityHolder.activity
				.getResources(), Drawables.tweaponstorpedodrop);
		torpedoIconLoaded = BitmapFactory.decodeResource(ActivityHolder.activity
				.getResources(), Drawables.weaponstorpedo);
		torpedoIconLoadedAlt = BitmapFactory.decodeResource(
				ActivityHolder.activity.getResources(),
				Drawables.tweaponstorpedo);
		torpedoReloadIcon = BitmapFactory.decodeResource(ActivityHolder.activity
				.getResources(), Drawables.weaponsreloadtorpedo);
		torpedoReloadAltIcon = BitmapFactory.decodeResource(ActivityHolder.activity
				.getResources(), Drawables.tweaponsreloadtorpedo);
		reloadBombsIcon = BitmapFactory.decodeResource(ActivityHolder.activity
				.getResources(), Drawables.weaponsreloadbombs);
		tReloadBombsIcon = BitmapFactory.decodeResource(ActivityHolder.activity
				.getResources(), Drawables.tweaponsreloadbombs);
	}

	/**
	 * finds a view in the activity.
	 */
	private View findButton(int id) {
		return ActivityHolder.activity.findViewById(id);
	}

	/**
	 * updates the instruments from the active aircraft and schedules an icon
	 * refresh.
	 */
	private void refreshGauges() {
		Actor actor = DebugLog.coreInstance.getActiveEntity();
		if (actor == null)
			return;
		// The instruments read a torpedo bomber; any other actor leaves them as they are.
		if (!(actor instanceof AiTorpedoBomber))
			return;
		AiTorpedoBomber aircraft = (AiTorpedoBomber) actor;

		// update instruments
		altimeter.targetAngle = aircraft.getMotion().zCoord / 10.0F;
		oilMeter.targetAngle = aircraft.getHealthPercent();
		compass.targetAngle = aircraft.getBoundsWidth();

		cockpitControls.resetWeapon();

		// While the aircraft is idle or not combat ready, only the selected one takes its throttle from
		// the throttle view's angle.
		if (aircraft.isIdle() || !aircraft.combatReady) {
			if (aircraft == game.getSelected()) {
				aircraft.scaler.setTarget(ThrottleView.throttleAngle);
			}
		}

		// Counts down by frame time and stops decrementing once negative, so a pending refresh is
		// not delayed further.
		if (refreshCountdown >= 0)
			refreshCountdown -= DebugLog.coreInstance.deltaMillis;

		// Icon refreshes are throttled to at most one per 125 ms, and only when the refresher has
		// finished its previous run and set dirty again.
		if (refreshCountdown < 0) { // only if we need to
			synchronized (iconRefresher.lock) {
				// update bitmaps if dirty
				if (iconRefresher.dirty) {
					refreshCountdown = 125;
					// Cleared under the lock before posting, so no second refresh is queued until
					// the UI thread has run this one.
					iconRefresher.dirty = false;
					ActivityHolder.activity.runOnUiThread(iconRefresher);
				}
			}
		}
	}

	/**
	 * Starts at zero, so the first call after construction can post a refresh right away.
	 */
	int refreshCountdown;

	/**
	 * selects the weapon status icon for the current ammo and view mode.
	 */
	final void updateWeaponIcon() {
		Bitmap icon = null;

		// Interior view uses the plain icons; any other mode uses the alternate set.
		boolean interior = getViewMode() == ViewMode.INSIDE_VIEW;

		if (GameAssets.hud.weapon == WeaponType.BOMB) {
			final int ammo = cockpitControls.getAmmoCount();
			// Ammo counts outside 0 to 4 leave icon null, which keeps the current status image
			// unchanged.
			if (ammo == 0)
				icon = interior ? reloadBombsIcon : tReloadBombsIcon;
			else if (ammo == 4)
				icon = interior ? bombLoad4Icon : bombLoad4AltIcon;
			else if (ammo == 3)
				icon = interior ? bombLoad3Icon : bombLoad3AltIcon;
			else if (ammo == 2)
				icon = interior ? bombLoad2Icon : bombLoad2AltIcon;
			else if (ammo == 1)
				icon = interior ? bombLoad1Icon : bombLoad1AltIcon;
		} else {
			// In the non-bomb branch, reloading true with launching shows the drop icon, reloading
			// true without launching shows the loaded icon, and reloading false shows the reload
			// icon.
			if (cockpitControls.isReloading()) {
				if (cockpitControls.isLaunching()) {
					icon = interior ? torpedoDropIcon : torpedoDropAltIcon;
				} else {
					icon = interior ? torpedoIconLoaded : torpedoIconLoadedAlt;
				}
			} else {
				icon = interior ? torpedoReloadIcon : torpedoReloadAltIcon;
			}
		}
		// A null icon is still recorded, so the next non-null icon always reaches the button.
		if (icon != currentWeaponIcon) {
			currentWeaponIcon = icon;
			if (icon != null)
				weaponStatusButton.setImageBitmap(icon);
		}
	}

	/**
	 * applies the instrument visibility on the UI thread.
	 */
	private void postInstrumentRefresh() {
		ActivityHolder.activity.runOnUiThread(new InstrumentRefresher(this));
	}

	/**
	 * returns current view mode.
	 * 
	 * @return the viewMode
	 */
	public ViewMode getViewMode() {
		return viewMode;
	}

	/**
	 * set this manager in interior or exterior mode.
	 */
	public void setViewMode(ViewMode mode) {

		// Both cached icon references point at buttons about to be discarded; clearing them forces
		// the new buttons to receive images.
		currentWeaponIcon = null;
		lastWeaponIcon = null;

		int layoutId = Layouts.gameaction; // exterior layout
		if (mode == ViewMode.INSIDE_VIEW) {
			layoutId = Layouts.cockpit;
		} else {
			// viewMode is only written here for the external view; when going inside, the caller
			// must already have set it, as toggleViewMode does.
			viewMode = mode; // only set view mode if changing to external
		}

		// A fresh touch handler is made on every switch, attached to the grandparent of the 3D
		// view.
		touchLayout = new TouchHandler(ActivityHolder.activity,
				(View) view3d.getParent().getParent());
		touchLayout.onDetached(view3d);

		// Old views must be removed before inflating, otherwise both layouts would stack in the
		// container.
		container.removeAllViews();
		LayoutInflater factory = (LayoutInflater) ActivityHolder.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		factory.inflate(layoutId, container, true);

		final MessageManager mm = MessageManager.getInstance();
		mm.enableSending();

		((ImageButton) findButton(Ids.ButtonTestAction))
				.setOnClickListener(this);
		((ImageButton) findButton(Ids.ButtonControl)).setOnClickListener(this);
		((ImageButton) findButton(Ids.ButtonMap)).setOnClickListener(this);
		((ImageButton) findButton(Ids.ButtonWeapon)).setOnClickListener(this);
		((ImageButton) findButton(Ids.ButtonShoot)).setOnClickListener(this);
		((ImageButton) findButton(Ids.ButtonDirector)).setOnClickListener(this);
		((ImageButton) findButton(Ids.ButtonView)).setOnClickListener(this);

		this.shootButton = (MultiTouchImageButton) findButton(Ids.ButtonShoot);
		this.weaponButton = (MultiTouchImageButton) findButton(Ids.ButtonWeapon);
		this.weaponStatusButton = (MultiTouchImageButton) findButton(Ids.ButtonWeaponStatus);
		this.viewButton = (MultiTouchImageButton) findButton(Ids.ButtonView);
		weaponStatusButton.setOnClickListener(this);

		this.testActionButton = (MultiTouchImageButton) findButton(Ids.ButtonTestAction);
		this.controlButton = (MultiTouchImageButton) findButton(Ids.ButtonControl);
		this.mapButton = (MultiTouchImageButton) findButton(Ids.ButtonMap);
		this.directorButton = (MultiTouchImageButton) findButton(Ids.ButtonDirector);
		// The debug buttons are only forced visible when logging is enabled; otherwise their
		// visibility comes from the layout.
		if (DebugLog.loggingEnabled) {
			this.testActionButton.setVisibility(View.VISIBLE);
			this.controlButton.setVisibility(View.VISIBLE);
			this.mapButton.setVisibility(View.VISIBLE);
			this.directorButton.setVisibility(View.VISIBLE);
		}

		this.altimeter = ((Altimeter) findButton(Ids.viewMeterAlt));
		this.oilMeter = (OilMeter) findButton(Ids.viewMeterOil);
		this.compass = ((Compass) findButton(Ids.viewMeterCompass));
		this.bearingIndicator = (BearingIndicator) findButton(Ids.BearingAid);
		this.throttleView = (ThrottleView) findButton(Ids.viewThrottle);

		// Each control is registered with the new touch handler; this must follow the lookups
		// above so the references belong to the new layout.
		this.touchLayout.onDetached(throttleView);
		this.touchLayout.onDetached(shootButton);
		this.touchLayout.onDetached(weaponButton);
		this.touchLayout.onDetached(weaponStatusButton);
		this.touchLayout.onDetached(viewButton);
		this.touchLayout.onDetached(testActionButton);
		this.touchLayout.onDetached(controlButton);
		this.touchLayout.onDetached(mapButton);
		this.touchLayout.onDetached(directorButton);

		// Runs the refresher synchronously so the new buttons show correct icons before the first
		// frame.
		iconRefresher.run(); // also run the refresher in this thread
		update();
	}

	public void update() {
		Actor actor = DebugLog.coreInstance.getActiveEntity();
		BaseCam state = DebugLog.coreInstance.getActiveState();
		boolean showGauges = false;
		boolean show = false;
		int visibility = View.INVISIBLE;

		// set position
		gaugeRenderer.setPosition(50.0F, 50.0F);
		gaugeRenderer.setPositionX(100.0F);

		// Instruments show only for a launched aircraft; gauges additionally need the cockpit
		// camera.
		if (actor != null && state != null && actor instanceof Aircraft) {
			Aircraft obj = (Aircraft) actor;
			show = obj.launched;
			showGauges = state instanceof CockpitCam;
			// Outside debug logging, only the selected aircraft gets instruments and gauges.
			if (!DebugLog.loggingEnabled
					&& DebugLog.coreInstance.getSelected() != obj) {
				showGauges = false;
				show = false;
			}
		}
		if (show)
			visibility = View.VISIBLE;

		// gauges only in the cockpit camera
		gaugeRenderer.setVisible(showGauges);
		refreshGauges();

		// A UI-thread post happens only when visibility actually changes, not on every frame.
		if (instrumentVisibility != visibility) {
			instrumentVisibility = visibility;
			postInstrumentRefresh();
		}
	}

	public void toggleMapVisibility() {
		// isShown is read again after setVisibility, so the branch follows the new state.
		mapView.setVisibility(mapView.isShown() ? View.GONE : View.VISIBLE);
		if (mapView.isShown())
			touchLayout.addSource(mapView);
		else
			touchLayout.onAttached(mapView);
	}

	public void toggleViewMode() {
		if (this.viewMode == ViewMode.EXTERNAL_VIEW)
			this.viewMode = ViewMode.INSIDE_VIEW;
		else
			this.viewMode = ViewMode.EXTERNAL_VIEW;
		setViewMode(this.viewMode);

	}

	/**
	 * returns whether the weapon controls are enabled.
	 */
	public boolean isControlActive() {
		return cockpitControls.isWeaponEnabled();
	}

	@Override
	public void onClick(View v) {
		// handle the button while holding the core lock
		DebugLog.coreInstance.lock.lock();
		cockpitControls.onButtonClick(v);
		DebugLog.coreInstance.lock.unlock();
	}

}
