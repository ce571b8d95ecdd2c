package nl.veltabex.pacf;

import android.view.View;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.Action;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.pacf.c.c.fighterai.AiBomber;
import nl.veltabex.pacf.c.c.fighterai.AiTorpedoBomber;
import nl.veltabex.pacf.c.c.fighterai.Disengage;
import nl.veltabex.pacf.cockpit.CockpitView;
import nl.veltabex.pacf.mission.MissionBase;
import nl.veltabex.pacf.mission.WeaponType;
import nl.veltabex.resources2.Ids;
import nl.veltabex.resources2.StringResources;

/**
 * Routes cockpit button clicks to game state. Holds the weapon toggle, which is true until a
 * button turns it off.
 */
public class CockpitButtonHandler
{
    private final CockpitView cockpitView;
    private final SpatialManager game;

    protected boolean weaponEnabled = true;

    // ----------------------------------------- METHODS -----------------------------------------

    public CockpitButtonHandler(CockpitView view)
    {
        this.game = DebugLog.coreInstance;
        this.cockpitView = view;
    }

    /** Called when any button was clicked. Assigns player orders accordingly */
    public void onButtonClick(View v)
    {
        final int id = v.getId();
        if (id == Ids.ButtonWeapon)
        {
            weaponEnabled = !weaponEnabled;
        }
        else if (id == Ids.ButtonWeaponStatus)
        {
            if (GameAssets.hud.isNightMode)
            {
                if (GameAssets.hud.weapon == WeaponType.BOMB)
                    MessageManager.getInstance().postMessage(null, StringResources.torpedo_not_available_, -1, 2);
                else
                    MessageManager.getInstance().postMessage(null, StringResources.bombs_not_available_, -1, 2);
            }
            else
            {
                // Only a selected AiTorpedoBomber can change its armament; any other actor gives
                // null.
                final AiTorpedoBomber aircraft = game.getSelected() instanceof AiTorpedoBomber ? (AiTorpedoBomber) game.getSelected() : null;
                if (aircraft != null)
                {
                    // can only change armament if on the ground
                    boolean resetArmament = aircraft.getRadius() == 0;
                    // An airborne aircraft may only switch type once it has no ammo and is not
                    // reloading. It then switches the HUD type only and loads nothing.
                    if (!resetArmament && (aircraft.getBombCount() > 0 || aircraft.hasTorpedo()))
                    {
                        // cant change armament if aircraft is reloading or has ordnance left
                        return;
                    }

                    if (resetArmament)
                    {
                        // clear ammo counter of active aircraft
                        aircraft.unloadWeapons();
                    }

                    // Only BOMB and TORPEDO alternate here. Any other type is treated as not BOMB
                    // and switches to BOMB.
                    if (GameAssets.hud.weapon == WeaponType.BOMB)
                    {
                        GameAssets.hud.weapon = WeaponType.TORPEDO;
                        if (resetArmament) aircraft.loadTorpedo();
                    }
                    else
                    {
                        GameAssets.hud.weapon = WeaponType.BOMB;
                        if (resetArmament) aircraft.loadBombs();
                    }
                }
            }
        }
        else if (id == Ids.ButtonDirector)
        {
            game.getStateResolver().setManual(!game.getStateResolver().isManual());
        }
        else if (id == Ids.ButtonMap)
        {
            cockpitView.toggleMapVisibility();
        }
        else if (id == Ids.ButtonControl)
        {
            // Toggles between selecting the player actor and selecting nothing. If another actor
            // is selected, the first press selects the player.
            if (game.spatialIndex.getEntity() != game.getSelected())
                {
                    game.setSelected(game.spatialIndex.getEntity());
                }
                else
                    game.setSelected((Actor)null);
        }
        else if (id == Ids.ButtonView)
        {
            cockpitView.toggleViewMode();
        }
        else if (id == Ids.ButtonTestAction)
        {
            if (MissionBase.activeMission != null)
            {
                    DebugLog.coreInstance.render();
                    MissionBase.activeMission.onReset2();
            }
        }
        else if (id == Ids.ButtonShoot && game.getSelected() != null && game.getSelected() instanceof AiBomber)
        {
            final AiBomber bomber = (AiBomber)game.getSelected();
            final Action action = bomber.actions.peek();
            if ((bomber.isArmed() || (action != null && action instanceof Disengage)))
            {
                // When the weapon toggle is on, the press fires with argument 10; when off, it
                // releases with null.
                if (weaponEnabled)
                    bomber.setBurstLength(10);
                else
                    bomber.release(null);
            }
        }
    }

    public boolean isWeaponEnabled()
    {
        return this.weaponEnabled;
    }

    /**
     * Turns the weapon back on only when the aircraft is empty and not reloading, so a toggle
     * turned off stays off while ordnance remains.
     */
    public void resetWeapon()
    {
        final int ammo = getAmmoCount();
        if (ammo == 0 && !isReloading()) // reset weapon button
            this.weaponEnabled = true;
    }

    public int getAmmoCount()
    {
        final AiTorpedoBomber ac = getPlayerAircraft();
        return ac == null ? 0 : ac.getBombCount();
    }

    public boolean isReloading()
    {
        final AiTorpedoBomber ac = getPlayerAircraft();
        return ac == null ? false : ac.hasTorpedo();
    }

    public boolean isLaunching()
    {
        final AiTorpedoBomber ac = getPlayerAircraft();
        return ac == null ? false : ac.isLaunching();
    }

    /**
     * No active entity, or one that is not an AiTorpedoBomber, gives null, and callers then report
     * 0 ammo and false.
     */
    public AiTorpedoBomber getPlayerAircraft()
    {
        final SpatialManager game = DebugLog.coreInstance;
        final Actor player = game.getActiveEntity();
        return player == null || !(player instanceof AiTorpedoBomber) ? null : (AiTorpedoBomber)player;
    }

}
