/*
 * Start, stop and reset contract implemented by the orientation sensor.
 */
package nl.veltabex.gfx.android;

public interface SensorController {
	void stop();
	void start();
	void reset();
}
