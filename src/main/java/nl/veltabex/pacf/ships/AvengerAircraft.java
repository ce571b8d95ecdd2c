/*
 * Sets up the Avenger torpedo bomber. The constructor loads its model and sets speed, name,
 * torpedo, propeller, landing gear, deck pitch and lift offset. placeBombs lays out four bombs,
 * and canDogfight keeps it out of fighter combat.
 */
package nl.veltabex.pacf.ships;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.c.c.fighterai.AiTorpedoBomber;

public class AvengerAircraft extends AiTorpedoBomber
{
	@Override
	public boolean canDogfight()
	{
		// Never fit to dogfight, so an Avenger neither picks a fighter target nor evades, even
		// unladen.
		return false;
	}
	
	public AvengerAircraft(Actor game)
	{
		super(game, "raw/avanger_obj");
		maxSpeed = 100;
		name = "Avenger";
		torpedoOffset.set(0, -0.15f, -0.45f);
        propeller.getLocalTranslation().set(0, 1.45f, 0);
        landingGear.setPositions(new Vector3(-0.672f, 0.19f, -0.174f), new Vector3( 0.672f, 0.19f, -0.174f));
        deckPitch = 11;
        liftOffset = 0.57f;
	}

	@Override
	protected void placeBombs()
	{		
        // Assumes bombs holds at least four entries. The pairs mirror in x at plus and minus 0.1
        // and are stacked in two rows, at y 0.1 and y 0.5.
        bombs[0].graphics.getLocalTranslation().set(-0.1f, 0.1f, -0.4f);
        bombs[1].graphics.getLocalTranslation().set( 0.1f, 0.1f, -0.4f);
        bombs[2].graphics.getLocalTranslation().set(-0.1f, 0.5f, -0.4f);
        bombs[3].graphics.getLocalTranslation().set( 0.1f, 0.5f, -0.4f);
	}	
}
