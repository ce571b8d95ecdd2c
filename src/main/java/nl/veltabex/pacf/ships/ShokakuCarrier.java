/*
 * Builds the Shokaku carrier. It sets the cruise altitude, places the lift model at elevatorOffset
 * under the ship graphics, and adds four AA guns. findAircraft always supplies a Zero.
 */
package nl.veltabex.pacf.ships;

import nl.veltabex.core.util.Targetable;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets.Limits;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.navy.Carrier;
import nl.veltabex.core.actor.Actor;

public class ShokakuCarrier extends Carrier
{
	public ShokakuCarrier(Actor game)
	{
		super(game, "raw/shokaku_obj", 42);
		// cruiseAltitude is set before the elevator is built, changing the base value used for
		// this carrier.
		cruiseAltitude = 4.7f;
		
		// elevators and guns
		elevatorModel = renderer.createNamedNode("raw/shokakulift_obj", null, null, null);
		// The lift model's z and the elevator's jumpTo use the same elevatorOffset, so the model
		// and the elevator start in step.
		elevatorModel.getLocalTranslation().set(0.281f,3.103f, elevatorOffset);
		elevatorModel.setLodRange(1500);
		elevator.jumpTo(elevatorOffset);
		graphics.addChild(elevatorModel);
		
		addAaGun(new Vector3(-5.775f,-19.233f,4.4f), new Targetable(181f,359f), new Targetable(0f,180), 270,Limits.CARRIER_PORT_AA, false);		
		addAaGun(new Vector3(-5.091f,24.128f,4.4f), new Targetable(181f,359f), new Targetable(0f,180), 270,Limits.CARRIER_STARBOARD_AA, true);		
		addAaGun(new Vector3(5.921f,-13.405f,4.4f), new Targetable(0f,180f), new Targetable(181f,359), 180,Limits.CARRIER_STARBOARD_AA, true);
		addAaGun(new Vector3(5.254f,18.897f,4.4f), new Targetable(0f,180f), new Targetable(181f,359), 0,Limits.CARRIER_PORT_AA, false);		
	}

	@Override public Aircraft findAircraft(boolean hardMode)
	{		
		// hardMode is ignored: every call builds a new Zero, unlike the Saratoga, which switches
		// type by difficulty.
		return new ZeroAircraft(this);		
	}
}
