/*
 * Copies each accelerometer reading into the owner's gravity array before calling its update, so
 * update always sees the newest values; accuracy changes are ignored.
 */
package nl.veltabex.gfx.android;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Passes accelerometer readings to its OrientationSensor as the gravity vector.
 */
class SensorListener implements SensorEventListener {
	private final OrientationSensor owner;

	SensorListener(OrientationSensor owner) {
		this.owner = owner;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		owner.copyArray(event.values, owner.gravity);
		owner.update();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
