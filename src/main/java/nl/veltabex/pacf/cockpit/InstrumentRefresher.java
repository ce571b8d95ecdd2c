/*
 * A UI-thread job posted by CockpitView when instrumentVisibility changes. It copies that value
 * onto the instruments and main controls; with logging enabled the bearing indicator stays visible
 * regardless. It then posts a message made of spaces and line breaks through MessageManager.
 */
package nl.veltabex.pacf.cockpit;

import android.view.View;

import nl.veltabex.core.DebugLog;
import nl.veltabex.pacf.MessageManager;

class InstrumentRefresher implements Runnable {
	final CockpitView cockpit;

	InstrumentRefresher(CockpitView parent) {
		cockpit = parent;
	}

	@Override
	public void run() {
		// Reads the volatile field once per view rather than caching it, so each call picks up the
		// latest value written by update.
		cockpit.altimeter.setVisibility(cockpit.instrumentVisibility);
		cockpit.oilMeter.setVisibility(cockpit.instrumentVisibility);
		cockpit.compass.setVisibility(cockpit.instrumentVisibility);
		cockpit.bearingIndicator
				.setVisibility(DebugLog.loggingEnabled ? View.VISIBLE
						: cockpit.instrumentVisibility);
		cockpit.throttleView.setVisibility(cockpit.instrumentVisibility);
		cockpit.shootButton.setVisibility(cockpit.instrumentVisibility);
		cockpit.weaponButton.setVisibility(cockpit.instrumentVisibility);
		cockpit.weaponStatusButton.setVisibility(cockpit.instrumentVisibility);

		cockpit.viewButton.setVisibility(cockpit.instrumentVisibility);

		MessageManager.getInstance().postMessageText(null, " \n \n \n ", 999, 2);

	}
}
