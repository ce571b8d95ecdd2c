/*
 * Builds the Saratoga carrier. Its lift model is placed at elevatorOffset and added under the ship
 * graphics, four AA guns are added, and findAircraft picks the plane type by difficulty.
 */
package nl.veltabex.pacf.ships;

import nl.veltabex.core.util.Targetable;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets.Limits;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.navy.Carrier;
import nl.veltabex.core.actor.Actor;

public class SaratogaCarrier extends Carrier
{
	public SaratogaCarrier(Actor game)
	{
		super(game, "raw/saratoga_obj", 44.8f);
		
		// elevators and guns
		elevatorModel = renderer.createNamedNode("raw/saratogalift_obj", null, null, null);
		// The model's z and the elevator's jumpTo both use elevatorOffset, so the two start in
		// step.
		elevatorModel.getLocalTranslation().set(-0.05f,4.999f, elevatorOffset);
		elevatorModel.setLodRange(1500);
		elevator.jumpTo(elevatorOffset);
		graphics.addChild(elevatorModel);
		
		addAaGun(new Vector3(-6.907f,-16.033f,4), new Targetable(181f,359f), new Targetable(0f,180), 270,Limits.CARRIER_PORT_AA, false);		
		addAaGun(new Vector3(-5f,37f,4), new Targetable(181f,359f), new Targetable(0f,180), 270,Limits.CARRIER_STARBOARD_AA, true);		
		addAaGun(new Vector3(4.706f,-6f,5.6f), new Targetable(90f,270), new Targetable(271f,89f), 180,Limits.CARRIER_STARBOARD_AA, true);
		addAaGun(new Vector3(4.739f,15.5f,5.8f), new Targetable(225f,135), new Targetable(136f,224f), 0,Limits.CARRIER_PORT_AA, false);		
	}

	@Override public Aircraft findAircraft(boolean hardMode)
	{		
		// Hard mode gives an Avenger, otherwise a Corsair. Each call builds a new aircraft.
		return hardMode ? new AvengerAircraft(this) : new CorsairAircraft(this);		
	}
}
