/*
 * Wraps dismissProgressDialog on the given activity in a Runnable, so the call can be posted and
 * run later.
 */
package nl.veltabex.core;

class DismissProgressRunnable implements Runnable {
    final Core3dActivity activity;

    DismissProgressRunnable(Core3dActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dismissProgressDialog();
    }
}
