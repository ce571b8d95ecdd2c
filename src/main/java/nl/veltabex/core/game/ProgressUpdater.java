/*
 * Carries one fixed progress value and maximum, and when run on the UI thread writes both into the
 * progress bar found on the owning task's activity, doing nothing if that view is missing.
 */
package nl.veltabex.core.game;

import android.widget.ProgressBar;

import nl.veltabex.ViewIds;

/**
 * Updates progress bar on UI thread
 */
class ProgressUpdater implements Runnable {
    private final int progress;
    private final int max;
    final SplashBootTask owner;

    ProgressUpdater(SplashBootTask owner, int progress, int max) {
        this.owner = owner;
        this.progress = progress;
        this.max = max;
    }

    @Override
    public void run() {
        ProgressBar pb = (ProgressBar) owner.activity.findViewById(ViewIds.progressBar);
        if (pb != null) {
            pb.setProgress(progress);
            pb.setMax(max);
        }
    }
}
