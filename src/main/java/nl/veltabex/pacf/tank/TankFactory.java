package nl.veltabex.pacf.tank;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.TargetSelector;

public class TankFactory extends TargetSelector {
	
	boolean isAntiAir;
	boolean flak;
	
	public TankFactory(boolean isAntiAir,boolean flak){
		this.isAntiAir = isAntiAir;
		this.flak = flak;
	}

	@Override
	public Actor select(Actor player) {
		
		Tank t = new Tank(player);
		
		// A flak tank always gets the flak gun; an anti-air-only tank gets the plain gun
		// turret.
		if(isAntiAir || flak)
				t.setAaVariant(flak);
		
		return t;
	}
	
	

}
