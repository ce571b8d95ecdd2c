/*
 * Declares what a squadron manager's owner must supply: aircraft lookup and registration, map
 * projection, its manager and time scale.
 */
package nl.veltabex.pacf.ai;

import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;

public interface AiHost {
    public Vector3 projectToMap(float inmeters);

	public Aircraft findAircraft(boolean torpedo);
	public void registerAircraft(Aircraft air);
	public AiSquadronManager getController();
	
	public float getTimeScale();
}
