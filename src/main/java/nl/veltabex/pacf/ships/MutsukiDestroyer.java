/*
 * Builds a destroyer escort. The constructor places a big turret fore and aft and two secondary
 * guns with their arcs, and initHealth sets the destroyer hull value. onInit adds two mirrored
 * prop-and-rudder sets after the base setup has run.
 */
package nl.veltabex.pacf.ships;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.util.Targetable;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets.Limits;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.gun.BaseGunTurret;
import nl.veltabex.pacf.navy.SurfaceShip;
import nl.veltabex.pacf.resources.StringIds;

public class MutsukiDestroyer extends SurfaceShip
{
	public MutsukiDestroyer(Actor game)
	{
		super(game, "raw/mutsuki_obj", 1.75f, 16.8f);
		name = MessageManager.formatMessage(StringIds.name_destroyer_escort_ship_type,null);
		startSinking(10000);		
		
		// big guns		
		BaseGunTurret turret;
		Vector3 offset = new Vector3(0,0.361f,0.465f);				
		
		turret = new BaseGunTurret(this, "raw/mutsukigun_obj", new Vector3(0, 10.558f,1.813f), offset,	0, 4000, 700, Limits.DEFAULT_GUN,.2f);		
		turret.firingArcs.add(new Targetable(225,135));
		turret.blockedArc = new Targetable(136, 224);
		surfaceGuns.add(turret);
		
		// secondary guns
		turret = addAaGun(new Vector3(0,2.184f,1.956f), null, null, 0, Limits.CENTER_GUN, true);
		turret.firingArcs.add(new Targetable(225,315));
		turret.firingArcs.add(new Targetable(45,135));
		
		// Its arcs are narrower than the centre gun's: 270 to 315 and 45 to 90. The blocked range
		// 91 to 269 takes the gap around 180, so 316 to 44 is neither listed nor blocked.
		turret = addAaGun(new Vector3(0,-9.114f,1.991f), null, null, 0, Limits.REAR_GUN, false);
		turret.firingArcs.add(new Targetable(270,315));
		turret.firingArcs.add(new Targetable(45,90));
		turret.blockedArc = new Targetable(91, 269);

		// big guns
		turret = new BaseGunTurret(this,  "raw/mutsukigun_obj", new Vector3(0,-11.45f,1.808f), offset, 180, 4000, 700, Limits.DEFAULT_GUN,.2f);
		turret.firingArcs.add(new Targetable(90,270));
		turret.blockedArc = new Targetable(271, 89);
		surfaceGuns.add(turret);
	}
	
	@Override public void initHealth()
	{
		setHealth(Limits.DESTROYER_HULL);
	}
	
	@Override protected void onInit()
	{
		super.onInit();
		// Two sets mirrored in x (plus and minus 0.341), both at scale 1.
		addPropsAndRudders(new Vector3(-0.341f, -15.787f, -1.463f), 1);
		addPropsAndRudders(new Vector3(0.341f, -15.787f, -1.463f), 1);		
	}
}
