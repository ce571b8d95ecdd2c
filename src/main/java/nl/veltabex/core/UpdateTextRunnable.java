/*
 * When run, copies the activity's current message into its status view, and does nothing if that
 * view is null.
 */
package nl.veltabex.core;

class UpdateTextRunnable implements Runnable {
    final Core3dActivity activity;

    UpdateTextRunnable(Core3dActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Message is read at run time, not at construction, so the latest value is shown.
        if (this.activity.statusView != null)
            this.activity.statusView.setText(this.activity.message);
    }
}
