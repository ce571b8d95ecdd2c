/*
 * Click listener that calls startMission on the SingleMissionActivity it holds, no matter which
 * view was clicked.
 */
package nl.veltabex.pacf;

import android.view.View;

class FirstButtonClickListener implements View.OnClickListener
{
    final SingleMissionActivity activity;

    FirstButtonClickListener(SingleMissionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.startMission();
    }
}
