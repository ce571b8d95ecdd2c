/*
 * Sets up the Corsair, a torpedo-bomber type that also sets left and right gun positions. The
 * constructor fixes its model, speed, name and mount points, and placeBombs spreads out four
 * bombs.
 */
package nl.veltabex.pacf.ships;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.c.c.fighterai.AiTorpedoBomber;

public class CorsairAircraft extends AiTorpedoBomber
{
	public CorsairAircraft(Actor game)
	{
		super(game, "raw/corsair_obj");
		maxSpeed = 110;
		name = "Corsair";
		torpedoOffset.set(0, 0, -0.22f);
        propeller.getLocalTranslation().set(0, 1.575f, 0);
        landingGear.setPositions(new Vector3(-0.542f, 0.49f, -0.184f), new Vector3( 0.542f, 0.49f, -0.184f));
        leftGun.set(-0.713f, 0.932f, -0.229f);
        rightGun.set(0.713f, 0.932f, -0.229f);
	}
	
	@Override
	protected void placeBombs()
	{		
		// All four bombs share this height. The two pairs mirror in x: the outer pair sits at plus
		// and minus 1.4, and the inner pair at 1.0 sits slightly further aft.
		float y = 0.6f;
        bombs[0].graphics.getLocalTranslation().set(-1.4f,y,-0.25f);
        bombs[1].graphics.getLocalTranslation().set( 1.4f,y,-0.25f);
        bombs[2].graphics.getLocalTranslation().set(-1.0f,y,-0.3f);
        bombs[3].graphics.getLocalTranslation().set( 1.0f,y,-0.3f);
	}	
}
