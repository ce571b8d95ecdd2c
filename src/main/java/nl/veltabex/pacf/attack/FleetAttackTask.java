package nl.veltabex.pacf.attack;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.resources.StringIds;
import nl.veltabex.pacf.boatai.Fleet;
import nl.veltabex.pacf.boatai.StationKeeping;

/**
 * Brings a built fleet in against a target and posts messages when it attacks and leaves.
 */
public class FleetAttackTask extends FleetEvent
{
	protected Fleet attackingFleet;
	final int battleMode;
	protected Actor target;
	public Runnable onAttacked;
	public Runnable onLeaving;

	public FleetAttackTask(FleetFactory factory, Actor target, int battleMode)
	{
		// Links the factory back to this event so it can reach it.
		super(factory, new EscortScreenTask());
		factory.event = this;
		this.target = target;
		this.battleMode = battleMode;
	}

	@Override
	public void onReset()
	{
		attackingFleet = null;
	}

	@Override
	protected boolean launch()
	{
		if (target == null || !target.isEngaged())
			return false;
		else
		{
			attackingFleet = factory.fleet;

			// Puts the fleet 900 from the target before the salvo is fired.
			game.placeNear(attackingFleet, target, 900);
			// Reach is both speeds plus 250; speeds of 20 and 30 give 300.
			float distance = target.getSpeed() + attackingFleet.getSpeed() + 250;

			StationKeeping salvo = attackingFleet.getFlagship().approach(target, distance, battleMode, true, null);

			// hook up completion handler so we can notify 
			salvo.onReached = new ApproachHook(this);
			salvo.onExpired = new LeaveHook(this);
			onAttacked = new AttackedNotice(this);
			onLeaving = new LeavingNotice(this);

			MessageManager.getInstance().postMessageText(null, MessageManager.formatMessage(StringIds.enemy_0fleetdescription_approaching_, attackingFleet.name), 1,
					2);

			return true;
		}
	}

	@Override
	public Vector3 getPosition()
	{
		// Returns the target's velocity vector itself, not a copy.
		return target.getVelocity();
	}
}
