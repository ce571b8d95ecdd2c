/*
 * Dialog click listener that holds a WelcomeActivity and takes no action for any button index, so
 * a press has only the dialog's own effect.
 */
package nl.veltabex.pacf;

import android.content.DialogInterface;

class WelcomeDialogClickListener implements DialogInterface.OnClickListener
{
    final WelcomeActivity activity;

    WelcomeDialogClickListener(WelcomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // nothing to do, the dialog just closes
    }
}
