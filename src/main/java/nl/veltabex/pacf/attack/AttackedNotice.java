package nl.veltabex.pacf.attack;

import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.resources.StringIds;

/**
 * Posts that the fleet is attacking; reads attackingFleet, which onReset sets to null.
 */
class AttackedNotice implements Runnable
{
	final FleetAttackTask attack;

	AttackedNotice(FleetAttackTask fleetAttackTask)
	{
		attack = fleetAttackTask;
	}

	@Override
	public void run()
	{
		MessageManager.getInstance().postMessageText(null, MessageManager.formatMessage(StringIds.enemy_0fleetdescription_is_attacking_, attack.attackingFleet.name), 1,
				2);
	}
}
