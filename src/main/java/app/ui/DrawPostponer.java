/*
 * Acts as an executor holding at most one pending task. The task runs either from a frame callback
 * posted by execute or from the next onDraw, and whichever runs first clears it. The draw listener
 * unregisters itself by posting this object as a Runnable, since a listener may not be removed
 * while onDraw is being dispatched.
 */
package app.ui;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.Executor;

// Runs a task on the next draw and stops listening once drawing is reported or the deadline passes.
public final class DrawPostponer implements ViewTreeObserver.OnDrawListener, Runnable, Executor {
    public final host.HostActivity activity;
    public final long deadline;
    public boolean drawRequested;
    public Runnable pendingTask;

    public DrawPostponer(host.HostActivity activity) {
        this.activity = activity;
        // The deadline is ten seconds of uptime after construction.
        this.deadline = SystemClock.uptimeMillis() + 10000;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        runtime.Checks.requireParamNotNull(runnable, "runnable");
        this.pendingTask = runnable;
        View decorView = this.activity.getWindow().getDecorView();
        runtime.Checks.requireValueNotNull(decorView, "window.decorView");
        if (!this.drawRequested) {
            // While drawRequested is false the task goes to the next animation frame through a
            // kind-0 TaskRunnable. Otherwise the decor view is invalidated, directly on the main
            // thread or with postInvalidate from others, so that onDraw runs the task.
            decorView.postOnAnimation(new TaskRunnable(0, this));
        } else if (runtime.Checks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            decorView.invalidate();
        } else {
            decorView.postInvalidate();
        }
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        Runnable runnable = this.pendingTask;
        if (runnable == null) {
            // With nothing pending, the listener stays attached until the deadline passes.
            if (SystemClock.uptimeMillis() > this.deadline) {
                this.drawRequested = false;
                this.activity.getWindow().getDecorView().post(this);
                return;
            }
            return;
        }
        runnable.run();
        // Clearing after running keeps the frame callback from running the same task a second
        // time.
        this.pendingTask = null;
        DrawReporter reporter = (DrawReporter) this.activity.drawReporter.getValue();
        boolean reported;
        // The reported flag is read under the reporter's lock; once drawing is reported the
        // listener detaches itself.
        synchronized (reporter.lock) {
            reported = reporter.reported;
        }
        if (reported) {
            this.drawRequested = false;
            this.activity.getWindow().getDecorView().post(this);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
