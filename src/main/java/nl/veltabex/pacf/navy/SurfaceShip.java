package nl.veltabex.pacf.navy;

import java.util.ArrayList;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.util.Targetable;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.gun.FlakTurret;
import nl.veltabex.pacf.gun.GunTurret;
import nl.veltabex.pacf.gun.BaseGunTurret;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.boatai.aim.Aimer;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;

/**
 * Base class for ships that carry anti-aircraft and surface guns.
 */
public abstract class SurfaceShip extends AbstractShip {

    /**
     * Raw lists; die and notifyGuns cast each element to BaseGunTurret, so only BaseGunTurret instances
     * may be added.
     */
    protected ArrayList surfaceGuns = new ArrayList(4);
    protected ArrayList airGuns = new ArrayList(4);
    public boolean aaEnabled = true;
    private final Aimer surfaceAimer;


    /**
     * Class constructor.
     */
    public SurfaceShip(Actor a, String model, float throttleGain, float wakeOffset) {
        super(a, model, throttleGain, wakeOffset);
        range = 700.0f;
        scale = 26;
        kills = 30;
        // Created last, after the superclass has set up the ship it aims for.
        surfaceAimer = new Aimer(this);
    }


    /**
     * Set always-visible status to the guns.
     */
    @Override
    public void die() {
        super.die();

        // always have guns visible after dead
        int i = 0;
        for (i = 0; i < airGuns.size(); i++)
            ((BaseGunTurret) airGuns.get(i)).setAlwaysVisible();
        for (i = 0; i < surfaceGuns.size(); i++)
            ((BaseGunTurret) surfaceGuns.get(i)).setAlwaysVisible();
    }


    /**
     * Build an antiaircraft turret object.
     */
    protected BaseGunTurret addAaGun(Vector3 offset, Targetable attackArc, Targetable blockedArc, float heading, float range, boolean flak) {
        GunTurret g = null;
        // Flak turrets use flak stats and plain ones aaGun stats; both use the same model.
        if (flak)
            g = new FlakTurret(this, "raw/aagun1_obj", offset, null, heading, range, GameAssets.Limits.flakGunPower);
        else
            g = new GunTurret(this, "raw/aagun1_obj", offset, null, heading, range, GameAssets.Limits.aaGunPower);

        // A null attack arc adds no firing arc.
        if (attackArc != null)
            g.firingArcs.add(attackArc);
        g.blockedArc = blockedArc;
        // Only airGuns is filled here; surfaceGuns must be filled by subclasses.
        airGuns.add(g);
        return g;
    }


    /**
     * Direct provided guns at a target.
     */
    public void notifyGuns(ArrayList list, Actor e, float range) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            BaseGunTurret turret = (BaseGunTurret) list.get(i);
            turret.engage((GraphicEntity) e);
        }
    }


    /**
     * Expose a reference to the surface gun aimer.
     */
    public Aimer getSurfaceAimer() {
        return surfaceAimer;
    }


    @Override
    public void notifyActionHit(Actor e, float range) {
        super.notifyActionHit(e, range);
        // Dead ships, or ships with aaEnabled off, never engage.
        if (e.getTeam() != getTeam() && !isDead() && aaEnabled) {
            if (e instanceof Aircraft)
                notifyGuns(airGuns, e, range);
            else {
                // Surface guns fire only when the aimer accepts the ship at this range.
                if ((e instanceof AbstractShip) && surfaceAimer.aimAt(e, range))
                    notifyGuns(surfaceGuns, e, range);
            }
        }
    }


    @Override
    public void flushEvents() {
        super.flushEvents();
        // The aimer updates after the superclass has flushed its events.
        surfaceAimer.update();
    }
}
