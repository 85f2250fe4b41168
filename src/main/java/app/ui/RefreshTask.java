/*
 * A self-rescheduling UI loop that runs on mainHandler's thread every 1000 ms until it is removed.
 */
package app.ui;

import com.torravik.jiluyi.MainActivity;

/**
 * MainActivity's refresh task (kind 10): onResume posts it and onPause removes it. Each run
 * brings the controls up to date and posts itself again a second later.
 */
public final class RefreshTask implements Runnable {
    public final int kind;
    public final Object target;

    public RefreshTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        MainActivity activity = (MainActivity) target;
        activity.updateControls();
        // Reposting this same instance, not a new one, is what lets a single removeCallbacks on it
        // stop the loop.
        activity.mainHandler.postDelayed(this, 1000L);
    }
}
