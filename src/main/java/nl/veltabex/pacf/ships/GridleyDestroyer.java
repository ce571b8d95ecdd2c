/*
 * Builds a destroyer escort with big gun turrets fore and aft and two secondary guns. Each turret
 * gets a firing arc and a blocked arc that fills the gap between the firing arc's ends. initHealth
 * sets the destroyer hull value.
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

public class GridleyDestroyer extends SurfaceShip
{
	public GridleyDestroyer(Actor game)
	{
		super(game, "raw/gridley_obj", 1.75f, 17.28f);
		name = MessageManager.formatMessage(StringIds.name_destroyer_escort_ship_type,null);
		startSinking(10000);		

		// big guns
		Vector3 offset = new Vector3(0,0.361f,0.465f);				
		
		BaseGunTurret turret;
		// The fore turret faces heading 0. The aft big turret is passed the same offset object.
		turret = new BaseGunTurret(this, "raw/mutsukigun_obj", new Vector3(0, 12.115f, 2.594f), offset, 0, 4000, 700, Limits.DEFAULT_GUN,.2f);		
		// The arc runs from 225 round through 0 to 135, so the blocked range 136 to 224 is exactly
		// the gap between its ends.
		turret.firingArcs.add(new Targetable(225,135));
		turret.blockedArc = new Targetable(136, 224);
		surfaceGuns.add(turret);
		
		// secondary guns
		turret = addAaGun(new Vector3(0, 10, 3.562f), null, null, 0, Limits.CENTER_GUN, true);
		turret.firingArcs.add(new Targetable(225,135));
		turret.blockedArc = new Targetable(136, 224);
		
		// This gun faces 180 and fires over 45 to 315. Its blocked range, 316 to 44, is the gap
		// around 0.
		turret = addAaGun(new Vector3(0, -8.961f, 2.597f), null, null, 180, Limits.REAR_GUN, false);
		turret.firingArcs.add(new Targetable(45,315));
		turret.blockedArc = new Targetable(316, 44);

		// big guns
		turret = new BaseGunTurret(this,  "raw/mutsukigun_obj", new Vector3(0, -12.202f, 1.607f), offset, 180, 4000, 700, Limits.DEFAULT_GUN,.2f);
		turret.firingArcs.add(new Targetable(90,270));
		turret.blockedArc = new Targetable(271, 89);
		surfaceGuns.add(turret);		
	}

	@Override public void initHealth()
	{
		setHealth(Limits.DESTROYER_HULL);
	}
}
