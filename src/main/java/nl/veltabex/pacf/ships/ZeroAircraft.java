/*
 * Sets up the Zero as a torpedo-bomber type with gun positions, deck pitch and lift offset.
 * placeBombs lays out four bombs.
 */
package nl.veltabex.pacf.ships;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.c.c.fighterai.AiTorpedoBomber;

public class ZeroAircraft extends AiTorpedoBomber
{
	public ZeroAircraft(Actor game)
	{
		super(game,  "raw/zero_ijn_obj");
		maxSpeed = 110;
		name = "Zero";
		torpedoOffset.set(0, -0.15f, -0.3f);
        propeller.getLocalTranslation().set(0, 0.929f, 0);
        landingGear.setPositions(new Vector3(-0.542f, 0.19f, -0.13f), new Vector3( 0.542f, 0.19f, -0.13f));
        leftGun.set(-0.689f, 0.346f, -0.0522f);
    	rightGun.set(0.689f, 0.346f, -0.0522f);
        deckPitch = 11;
        liftOffset = 0.57f;
	}
	
	@Override
	protected void placeBombs()
	{		
        // All four bombs sit at y 0. The outer pair is at plus and minus 1.2, and the inner pair,
        // at 0.8, sits slightly further aft.
        bombs[0].graphics.getLocalTranslation().set(-1.2f,0,-0.12f);
        bombs[1].graphics.getLocalTranslation().set( 1.2f,0,-0.12f);
        bombs[2].graphics.getLocalTranslation().set(-0.8f,0,-0.17f);
        bombs[3].graphics.getLocalTranslation().set( 0.8f,0,-0.17f);
	}	
}
