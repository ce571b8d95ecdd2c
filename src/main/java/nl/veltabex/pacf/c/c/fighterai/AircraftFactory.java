package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.TargetSelector;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.ships.AvengerAircraft;
import nl.veltabex.pacf.ships.CorsairAircraft;
import nl.veltabex.pacf.ships.ZeroAircraft;

public class AircraftFactory extends TargetSelector
{
	private final int team;
	private final boolean torpedoBomber;

	public AircraftFactory(int team, boolean torpedoBomber)
	{
		this.team = team;
		this.torpedoBomber = torpedoBomber;
	}

	public int getTeam()
	{
		return team;
	}

	@Override
	public Actor select(Actor actor)
	{
		Actor ai;

		// Team 1 always gives a Zero, and torpedoBomber is ignored; any other team gives a US aircraft.
		if (team == 1)
		{
			ai = new ZeroAircraft(GameAssets.ijnFaction);
			return ai;
		}
		else
		{
			if (torpedoBomber)
			{
				ai = new AvengerAircraft(GameAssets.usFaction);
			}
			else
			{
				ai = new CorsairAircraft(GameAssets.usFaction);
			}

			return ai;
		}
	}
}
