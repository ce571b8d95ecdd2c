package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.pacf.navy.AttackPhase;
import nl.veltabex.pacf.navy.FlankAttack;

/**
 * Bombs a target with a bomber
 */
public abstract class Bombing extends FlankAttack
{
	protected AiBomber aircraft;

	public Bombing(SpatialManager mgr, AiBomber bomber, GraphicEntity target)
	{
		super(bomber, target);
		aircraft = bomber;
	}

	@Override
	protected float randomBetween(float min, float max)
	{
		return min + ((max - min) * (float) Math.random());
	}

	@Override
	protected void abortAttack()
	{
		// Aborting steers toward this attack's own point, not toward the target.
		Navigate.steerToward(game, aircraft, this);
	}

	@Override
	protected void fire()
	{
		// The bombing camera is queued only when the target is a GraphicEntity.
		if (getTarget() instanceof GraphicEntity)
		{
			aircraft.tracker.target2 = getTarget().getSprite();
			aircraft.tracker.configure(10, 7, "Bombing");
			game.getStateResolver().addCandidate(aircraft.tracker);
		}
	}

	public String toString()
	{
		return phase == AttackPhase.TRANSIT ? "BOMB" : "DOBOMB";
	}
}
