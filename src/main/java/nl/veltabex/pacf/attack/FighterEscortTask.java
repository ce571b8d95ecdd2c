package nl.veltabex.pacf.attack;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.resources.StringIds;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.c.c.fighterai.AircraftFactory;
import nl.veltabex.pacf.c.c.fighterai.Protect;

/**
 * sends a flight of fighters to protect a target
 */
public class FighterEscortTask extends FlightTask
{
	public Actor target;
	final Actor owner;

	/**
	 * The escorts use the source's team, not the team of the protected object.
	 */
	public FighterEscortTask(Actor source, Actor target, int count, AttackTask template)
	{
		super(new AircraftFactory(source.getTeam(), false), count, template);
		this.target = target;
		owner = source;
	}

	@Override
	public boolean trigger()
	{
		// Fails without launching when there is no target or it is not engaged.
		if (target == null || !target.isEngaged())
			return false;
		else
		{
			boolean launched = super.trigger();
			if (launched)
			{
				if (owner.getTeam() == game.getSelectedBuffer())
					MessageManager.getInstance().postMessageText(null, MessageManager.formatMessage(StringIds.from_friendly_fighter_comming_in_to_escort_0_, target.getFullName()),
							1, 2);
				else
					MessageManager.getInstance().postMessage(null, StringIds.from_recon_plane_enemy_fighters_approaching_, 2, 2);
			}
			return launched;
		}
	}

	@Override
	public void onReset()
	{

	}

	@Override
	public boolean launch()
	{
		// A dead target aborts the launch, so the planes are not tracked.
		if (target.isDead())
			return false;

		for (int i = 0, j = getEntityCount(); i < j; i++)
		{
			Aircraft plane = (Aircraft) entities.get(i);
			plane.actions.add(new Protect(game, plane, target));
		}

		return true;
	}

	@Override
	public Vector3 getPosition()
	{
		// Returns a copy so callers cannot move the target.
		return target.getMotion().copy();
	}
}
