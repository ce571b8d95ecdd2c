package nl.veltabex.pacf.ships;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.util.Targetable;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets.Limits;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.gun.BaseGunTurret;
import nl.veltabex.pacf.navy.SurfaceShip;
import nl.veltabex.pacf.resources.StringIds;

public class OilTankerShip extends SurfaceShip
{
	public OilTankerShip(Actor game)
	{
		super(game, "raw/tanker_obj", 1.5f, 35.2f);
		scale = 15;
		swayAmount = 0.4f;
		name = MessageManager.formatMessage(StringIds.name_oiltanker_ship_type,null);
		// Bow gun has null arcs and gets no attack arcs added, unlike the two stern guns below.
		addAaGun(new Vector3(0,32,3.f), null, null, 0, Limits.CENTER_GUN, true);
		
		BaseGunTurret port = addAaGun(new Vector3(-1.4f,-20,5), null, null, 270, Limits.CENTER_GUN, false);
		// Port and starboard guns use the same two arcs, leaving 316 to 44 and 136 to 224 in
		// neither set.
		port.firingArcs.add(new Targetable(225,315));
		port.firingArcs.add(new Targetable(45,135));
		
		BaseGunTurret starboard = addAaGun(new Vector3(1.4f,-20,5), null, null, 90, Limits.CENTER_GUN, false);		
		starboard.firingArcs.add(new Targetable(225,315));
		starboard.firingArcs.add(new Targetable(45,135));
		
		wake.setParams(1.2f, 1.5f);
	}
	
	@Override public void initHealth()
	{
		setHealth(Limits.TANKER_HULL);
	}	
}
