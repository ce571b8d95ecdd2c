/*
 * Adds a primary-team torpedo bomber wave against SinkYamatoMission's flagship when a fighter
 * launch runs it, keeping at most one such wave from this task in the mission's tasks.
 */
package nl.veltabex.pacf.d.a.siege;

import nl.veltabex.pacf.attack.BomberKind;
import nl.veltabex.pacf.attack.BomberWaveTask;
import nl.veltabex.pacf.attack.FlightDispatchTask;
import nl.veltabex.pacf.attack.TargetSelector;

/** task to spawn a torpedo bomber wave when a fleet is launched */
class SpawnTorpedoBomberTask implements Runnable
{
	final SinkYamatoMission mission;
	SpawnTorpedoBomberTask(SinkYamatoMission mission) { this.mission = mission; }

	@Override
	public void run()
	{
		// The first run sees a null field and creates a wave; later runs create a new one only
		// after the previous wave has left tasks.
		if (!mission.tasks.contains(mission.torpedoBomberSquad))
		{
			mission.torpedoBomberSquad = BomberWaveTask.create(mission.primaryTeam, 4, new FlightDispatchTask(), BomberKind.torpedobomber,new TargetSelector(mission.yamato));
			mission.torpedoBomberSquad.setIntervalRange(40, 70);
			mission.torpedoBomberSquad.setSpawnRange(10, 15);
			mission.tasks.add(mission.torpedoBomberSquad);
		}
	}
}
