package nl.veltabex.pacf.tank;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.TargetSelector;

public class TankFactory extends TargetSelector {
	
	boolean isAntiAir;
	boolean fireAll;
	
	public TankFactory(boolean isAntiAir,boolean fireAll){
		this.isAntiAir = isAntiAir;
		this.fireAll = fireAll;
	}

	@Override
	public Actor select(Actor player) {
		
		Tank t = new Tank(player);
		
		// A fireAll tank always gets the flak gun; an anti-air-only tank gets the plain gun
		// turret.
		if(isAntiAir || fireAll)
				t.setAaVariant(fireAll);
		
		return t;
	}
	
	

}
