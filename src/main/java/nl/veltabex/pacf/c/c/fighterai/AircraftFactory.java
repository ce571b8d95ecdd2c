/*
 * Picks the kind of aircraft to create for a team, choosing a Japanese or US faction plane and,
 * for US teams, a torpedo bomber or a fighter.
 */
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

	/**
	 * The actor argument plays no part in the choice, and each call builds a new aircraft
	 * instance.
	 */
	@Override
	public Actor select(Actor actor)
	{
		// Team 1 always gives a Zero, and torpedoBomber is ignored; any other team gives a US aircraft.
		if (team == 1)
		{
			return new ZeroAircraft(GameAssets.ijnFaction);
		}
		else
		{
			if (torpedoBomber)
			{
				return new AvengerAircraft(GameAssets.usFaction);
			}
			else
			{
				return new CorsairAircraft(GameAssets.usFaction);
			}
		}
	}
}
