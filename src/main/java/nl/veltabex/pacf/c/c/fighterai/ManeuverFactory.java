package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.TargetSelector;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.ships.AvengerAircraft;
import nl.veltabex.pacf.ships.CorsairAircraft;
import nl.veltabex.pacf.ships.ZeroAircraft;

public class ManeuverFactory extends TargetSelector
{
	private final int kind;
	private final boolean escorted;

	public ManeuverFactory(int kind, boolean escorted)
	{
		this.kind = kind;
		this.escorted = escorted;
	}

	public int getKind()
	{
		return kind;
	}

	@Override
	public Actor select(Actor actor)
	{
		Actor ai;

		// Kind 1 always gives a Zero, and escorted is ignored; any other kind gives a US aircraft.
		if (kind == 1)
		{
			ai = new ZeroAircraft(GameAssets.ijnFaction);
			return ai;
		}
		else
		{
			if (escorted)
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
