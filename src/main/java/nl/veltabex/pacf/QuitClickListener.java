/*
 * Quit button handler: it clears the activity's pause dialog reference, resumes the game, then
 * exits the flight activity, in that order.
 */
package nl.veltabex.pacf;

import android.content.DialogInterface;

class QuitClickListener implements DialogInterface.OnClickListener {
    final FlightActivity activity;

    QuitClickListener(FlightActivity flightActivity) {
        this.activity = flightActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.pauseDialog = null;
        this.activity.resumeGame();
        this.activity.exit();
    }
}
