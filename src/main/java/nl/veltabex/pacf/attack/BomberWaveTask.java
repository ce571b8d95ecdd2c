package nl.veltabex.pacf.attack;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.resources.StringIds;
import nl.veltabex.pacf.c.c.fighterai.AiTorpedoBomber;
import nl.veltabex.pacf.c.c.fighterai.DiveBombAttack;
import nl.veltabex.pacf.c.c.fighterai.AircraftFactory;
import nl.veltabex.pacf.c.c.fighterai.TorpedoAttack;
import nl.veltabex.pacf.boatai.AbstractShip;

/**
 * Bomber flight whose planes dive bomb or carry torpedoes, chosen again on each trigger.
 */
public class BomberWaveTask extends TargetedFlightTask
{

	BomberKind kind = BomberKind.bomber;
	boolean isTorpedo = false;

	@Override
	protected void attackWith(AiTorpedoBomber plane, GraphicEntity target)
	{
		// Torpedoes are only used against ships; other targets get a dive bombing run even in
		// torpedo mode.
		if (isTorpedo && target instanceof AbstractShip)
		{
			plane.loadTorpedo();
			plane.actions.add(new TorpedoAttack(game, plane, target));
		}
		else
		{
			plane.loadBombs();
			plane.actions.add(new DiveBombAttack(game, plane, target));
		}
	}

	/**
	 * Builds the wave with a non-torpedo aircraft factory for the owner's team; trigger replaces
	 * it.
	 */
	public static BomberWaveTask create(Actor owner, int count, AttackTask strike, BomberKind bomberKind, TargetSelector selector)
	{
		return new BomberWaveTask(new AircraftFactory(owner.getTeam(), false), strike, count, bomberKind, selector);
	}

	public BomberWaveTask(AircraftFactory factory, AttackTask template, int count, BomberKind bomberKind, TargetSelector selector)
	{
		super(factory, count, template, selector);
		kind = bomberKind;
	}

	/**
	 * Picks the bomber type before launching, because createPlane builds planes from planeFactory.
	 */
	@Override
	public boolean trigger()
	{
		// choose what kind
		isTorpedo = false;

		if (kind == BomberKind.torpedobomber)
			isTorpedo = true;
		else if (kind == BomberKind.randomtype)
			isTorpedo = Math.random() > .5;
		// Must be set before super.trigger, which builds the planes from this factory.
		planeFactory = new AircraftFactory(team, isTorpedo);

		boolean launched = super.trigger();

		// No message is posted and false is returned when the target is gone, not engaged, or the
		// launch failed.
		if (target != null && target.isEngaged() && launched)
		{
			String caption = target.getFullName();
			// Player-team waves get the friendly wording; every other team gets the enemy wording.
			if (team == game.getSelectedBuffer())
			{
				if (isTorpedo)
					MessageManager.getInstance().postMessageText(null, MessageManager.formatMessage(StringIds.friendly_torpedo_bomber_comming_in_for_0targetname_, caption),
							1, 2);
				else
					MessageManager.getInstance().postMessageText(null, MessageManager.formatMessage(StringIds.friendly_bomber_comming_in_for_0targetname_, caption), 1,
							2);
			}
			else
			{
				if (isTorpedo)
					MessageManager.getInstance().postMessageText(null, MessageManager.formatMessage(StringIds.ememy_torpedo_bombers_approaching_0_, caption), 1,
							2);
				else
					MessageManager.getInstance().postMessageText(null, MessageManager.formatMessage(StringIds.enemy_bombers_approaching_0_, caption), 1,
							2);
			}
			return launched;
		}
		return false;
	}

	@Override
	public void onReset()
	{

	}
}
