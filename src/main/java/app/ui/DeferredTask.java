/*
 * One Runnable type that picks its work by kind, so the meaning of first and second depends on
 * kind, and a wrong argument type fails with ClassCastException only when run.
 */
package app.ui;

import com.torravik.jiluyi.MainActivity;

/**
 * Kind 0 stores the "impact" switch (first = MainActivity, second = Boolean). Kind 7 is the update
 * check run on UpdateManager.executor (action.DispatchRunnable 6): first receives the UpdateInfo and
 * second the failure text, both on the main handler.
 */
public final class DeferredTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public DeferredTask(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((MainActivity) first).prefs.putBoolean("impact", (Boolean) second);
                return;
            case 7:
                // Kind 7 does no work of its own: it runs DispatchRunnable kind 6 synchronously on
                // the current thread with the same two arguments.
                new app.ui.action.DispatchRunnable(first, second, 6).run();
                return;
            // Any other kind does nothing.
            default:
                return;
        }
    }
}
