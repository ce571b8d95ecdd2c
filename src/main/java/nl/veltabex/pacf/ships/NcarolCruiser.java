/*
 * Builds a cruiser on the Battleship base. It has three NcarolGunTurret turrets made through
 * addTurret and four AA guns. The AA guns face 90 and 270 and take complementary half-circle arcs.
 */
package nl.veltabex.pacf.ships;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.util.Targetable;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets.Limits;
import nl.veltabex.pacf.gun.NcarolGunTurret;
import nl.veltabex.pacf.navy.Battleship;

public class NcarolCruiser extends Battleship
{
	public NcarolCruiser(Actor game)
	{
		super(game, "raw/ncarol_obj", 35.5f);
		kills = 90;
		swayAmount = 0.5f;
		
		addTurret(foreTurretPos, new Targetable(225f, 135), new Targetable(136f,224f), 0f);
		addTurret(midTurretPos, new Targetable(225f,135), new Targetable(136f,224f), 0f);
		addTurret(aftTurretPos, new Targetable(90f,270), new Targetable(271f,89f), 180f);

		addAaGun(new Vector3(3,4,3.7f), new Targetable(0f,180), new Targetable(181f,359f), 90,Limits.PORT_AA, false);		
		addAaGun(new Vector3(-3,4,3.7f), new Targetable(181f,359f), new Targetable(0f,180), 270, Limits.PORT_AA, false);
		addAaGun(new Vector3(3,-3,3.7f), new Targetable(0f,180), new Targetable(181f,359f), 90, Limits.STARBOARD_AA, true);
		addAaGun(new Vector3(-3,-3,3.7f), new Targetable(181f,359f), new Targetable(0f,180), 270, Limits.STARBOARD_AA, true);		
	}		
	
	/**
	 * Creates a turret with one firing arc and its blocked arc, then adds it to surfaceGuns. Every
	 * turret made here is given the same value, 1600.
	 */
	private void addTurret(Vector3 pos, Targetable attackArc, Targetable blockArc, float heading)
	{
		NcarolGunTurret turret = new NcarolGunTurret(this, pos, heading, 1600);
		turret.firingArcs.add(attackArc);
		turret.blockedArc = blockArc;
		surfaceGuns.add(turret);
	}
	
	/**
	 * These fields are static, so they are set before any constructor runs even though they are
	 * declared after it. They are shared by every instance.
	 */
	public static final Vector3 foreTurretPos = new Vector3(0,17.289f, 2.921f);
	public static final Vector3 midTurretPos = new Vector3(0,10.664f, 3.874f);
	public static final Vector3 aftTurretPos = new Vector3(0,-18.487f, 2.921f);
	
}
