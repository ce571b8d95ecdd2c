/*
 * Resume button handler: it clears the activity's pause dialog reference, then resumes the game.
 */
package nl.veltabex.pacf;

import android.content.DialogInterface;

class ResumeClickListener implements DialogInterface.OnClickListener {
    final FlightActivity activity;

    ResumeClickListener(FlightActivity flightActivity) {
        this.activity = flightActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.pauseDialog = null;
        this.activity.resumeGame();
    }
}
