package nl.veltabex.pacf.ai;

import nl.veltabex.math.MapPoint;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;

public interface AiHost {
    public MapPoint projectToMap(float inmeters);

	/**
	 * May return null when no aircraft is ready. The flag asks for a torpedo-capable aircraft.
	 */
	public Aircraft findAircraft(boolean torpedo);
	public void registerAircraft(Aircraft air);
	public AiSquadronManager getController();
	
	public float getTimeScale();
}
