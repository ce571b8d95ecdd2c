package nl.veltabex.pacf.ships;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets.Limits;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.resources.StringIds;

public class CargoShip extends AbstractShip
{
	public CargoShip(Actor game)
	{
		super(game, "raw/freighter_obj", 2, 22.7f);
		scale = 15f;
		name = MessageManager.formatMessage(StringIds.name_cargo_ship_type, null);
		wake.setParams(1, 1.4f);
	}	
	
	@Override public void initHealth()
	{
		setHealth(Limits.CARGO_HULL);
	}

	@Override protected void onInit()
	{
		super.onInit();
		// Runs after super.onInit so the base setup is done before the props and rudders are
		// placed.
		addPropsAndRudders(new Vector3(0, -17.353f, -3.182f), 1.365f);
	}	
}
