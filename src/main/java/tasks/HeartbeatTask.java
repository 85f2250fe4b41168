/*
 * recording is captured when the task is built, so the heartbeat reports the state at queue time,
 * not at send time. Catching Exception keeps a network failure from propagating out of run, and no
 * retry is made here.
 */
package tasks;

import android.util.Log;

import app.update.HeartbeatReporter;

/**
 * Kind 2: sends one heartbeat on HeartbeatReporter's executor; a failure is only logged.
 */
public final class HeartbeatTask implements Runnable {
    public final HeartbeatReporter reporter;
    public final boolean recording;
    public final int kind;

    public HeartbeatTask(HeartbeatReporter reporter, boolean recording, int kind) {
        this.reporter = reporter;
        this.recording = recording;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            reporter.postHeartbeat(recording);
        } catch (Exception e) {
            Log.w("HeartbeatReporter", "heartbeat failed", e);
        }
    }
}
