/*
 * Runs the attack's onAttacked runnable, if set; FleetAttackTask installs this as onReached.
 */
package nl.veltabex.pacf.attack;

class ApproachHook implements Runnable
{
	final FleetAttackTask attack;
	ApproachHook(FleetAttackTask fleetAttackTask)
	{
		attack = fleetAttackTask;
	}
	@Override
	public void run()
	{
		if (attack.onAttacked != null)
			attack.onAttacked.run();
	}
}
