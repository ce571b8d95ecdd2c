/*
 * Click listener that calls openMonetize on the SingleMissionActivity it holds, no matter which
 * view was clicked.
 */
package nl.veltabex.pacf;

import android.view.View;

class SecondButtonClickListener implements View.OnClickListener
{
    final SingleMissionActivity activity;

    SecondButtonClickListener(SingleMissionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.openMonetize();
    }
}
