package nl.veltabex.pacf;

import android.content.DialogInterface;

import nl.veltabex.resources2.StringResources;

/**
 * Dialog button handler that re-runs sensor setup, tells the player a new neutral position was
 * set, then resumes.
 */
class ResetNeutralPositionListener implements DialogInterface.OnClickListener {
    final FlightActivity activity;

    ResetNeutralPositionListener(FlightActivity flightActivity) {
        this.activity = flightActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.pauseDialog = null;
        // The message is posted after the sensor reset, so it reports the reset only once it has been
        // started.
        this.activity.resetOrientationSensor();
        MessageManager.getInstance().postMessage(null, StringResources.sensors_reset_and_new_neutral_position_defined, 0, 2);
        this.activity.resumeGame();
    }
}
