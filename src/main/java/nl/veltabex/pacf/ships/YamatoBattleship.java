/*
 * Builds the Yamato on the Battleship base. It has three YamatoGunTurret turrets, fore, mid and
 * aft, made through addTurret, and four AA guns mirrored in x at plus and minus 4.5.
 */
package nl.veltabex.pacf.ships;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.util.Targetable;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets.Limits;
import nl.veltabex.pacf.gun.YamatoGunTurret;
import nl.veltabex.pacf.navy.Battleship;

public class YamatoBattleship extends Battleship
{
	public YamatoBattleship(Actor game)
	{
		super(game, "raw/yamato_obj", 41.848f);
		kills = 90;
		swayAmount = 0.5f;
		// The fore and mid turrets face 0 and fire over 225 to 135 through 0. The aft turret faces
		// 180 and fires over 90 to 270. Each blocked range fills the gap between its arc's ends.
		addTurret(foreTurretPos, new Targetable(225f, 135), new Targetable(136f,224f), 0f);
		addTurret(midTurretPos, new Targetable(225f,135), new Targetable(136f,224f), 0f);
		addTurret(aftTurretPos, new Targetable(90f,270), new Targetable(271f,89f), 180f);

		addAaGun(new Vector3(-4.5f,-2,4), new Targetable(181f,359f), new Targetable(0f,180), 270,Limits.STARBOARD_AA, true);		
		addAaGun(new Vector3(4.5f,-2,4), new Targetable(0f,180), new Targetable(181f,359f), 90, Limits.PORT_AA, false);		
		addAaGun(new Vector3(-4.5f,-9,4), new Targetable(181f,359f), new Targetable(0f,180), 270, Limits.PORT_AA, false);
		addAaGun(new Vector3(4.5f,-9,4), new Targetable(0f,180), new Targetable(181f,359f), 90, Limits.STARBOARD_AA, true);		
	}
	
	/**
	 * These fields are static, so they are set before the constructor uses them even though they
	 * are declared after it.
	 */
	public static final Vector3 foreTurretPos = new Vector3(0,15.422f, 2.000f);
	public static final Vector3 midTurretPos = new Vector3(0,8.530f, 3.128f);
	public static final Vector3 aftTurretPos = new Vector3(0,-20.950f, 2.696f);
	
	private void addTurret(Vector3 pos, Targetable attackArc, Targetable blockArc, float heading)
	{
		YamatoGunTurret turret = new YamatoGunTurret(this, pos, heading, 1600);
		turret.firingArcs.add(attackArc);
		turret.blockedArc = blockArc;
		surfaceGuns.add(turret);
	}
}
