/*
 * Runs the attack's onLeaving runnable, if set; FleetAttackTask installs this as onExpired.
 */
package nl.veltabex.pacf.attack;

class LeaveHook implements Runnable
{
	final FleetAttackTask attack;

	LeaveHook(FleetAttackTask fleetAttackTask)
	{
		attack = fleetAttackTask;
	}

	@Override
	public void run()
	{
		if (attack.onLeaving != null)
			attack.onLeaving.run();
	}
}
