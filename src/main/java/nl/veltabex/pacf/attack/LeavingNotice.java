package nl.veltabex.pacf.attack;

import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.resources.StringIds;

/**
 * Posts that the fleet is leaving; reads attackingFleet, which onReset sets to null.
 */
class LeavingNotice implements Runnable
{
	final FleetAttackTask attack;

	LeavingNotice(FleetAttackTask fleetAttackTask)
	{
		attack = fleetAttackTask;
	}

	@Override
	public void run()
	{
		MessageManager.getInstance().postMessageText(null, MessageManager.formatMessage(StringIds.enemy_0fleetdescription_is_leaving_, attack.attackingFleet.name), 1,
				2);
	}
}
