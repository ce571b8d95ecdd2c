/*
 * Three-barrel heavy turret that sets up the base turret with its own mesh and muzzles, tilt
 * limits, timers, slower traverse and a brighter muzzle light.
 */
package nl.veltabex.pacf.gun;

import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.gfx.scene.Entity;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.resources.DrawableIds;
import nl.veltabex.pacf.GameAssets.Limits;

public class NcarolGunTurret extends BaseGunTurret {
    static Vector3 mountOffset = new Vector3(0, 1.157f, 0.057f);

    public NcarolGunTurret(GraphicEntity owner, Vector3 pos, float barrelHeading, float shellRange) {
        // A non-null barrel offset makes the base load the separate mesh raw/ncarolgunbarrel_obj
        // at mountOffset.
        super(owner, "raw/ncarolgun_obj", pos, mountOffset, barrelHeading, 5000, shellRange, Limits.shellSpeed, 1.f);
        Vector3[] muzzles = new Vector3[] {
                new Vector3(-1.039f, 4.400f, -0.007f),
                new Vector3(-0.026f, 4.414f, -0.007f),
                new Vector3( 0.962f, 4.425f, -0.022f)
        };
        fireSound = DrawableIds.rec_16inchgun;
        impactRadius = 400;
        // Three muzzles make fire() offset barrels 0 and 2 by -1 and +1 degree.
        setMuzzles(muzzles, 4);
        // maxTilt 30 caps the range-based elevation from range 750 up.
        setScanLimits(3.f, 5.f, 30.f);
        fireTimer.setInterval(5000);
        aimTimer.setInterval(2000);
        sprite.setLodRange(500);
        barrelNode.setLodRange(500);
        // Multiplies each traverse step; the base default is 5.
        turnSpeed = 1.2f;
    }

    @Override
    public int configureMuzzleLight(Entity light) {
        light.getColor().set(3, 2, 1, 1);
        light.setOpacity(14);
        return 350;
    }


}
