/*
 * Runs a settings change, then brings an active recording in line with it and redraws the
 * activity.
 */
package app.ui.action;

import android.content.Intent;

import com.torravik.jiluyi.MainActivity;
import com.torravik.jiluyi.recording.RecordingService;

public final class RecordingReconfigureRunnable implements Runnable {
    public final MainActivity activity;
    public final Runnable action;
    public final boolean reconfigure;

    public RecordingReconfigureRunnable(MainActivity activity, Runnable runnable, boolean z) {
        this.activity = activity;
        this.action = runnable;
        this.reconfigure = z;
    }

    @Override
    public final void run() {
        this.action.run();
        MainActivity activity = this.activity;
        RecordingService current = activity.recordingService;
        // Only an active recording with reconfigure set is restarted through a RECONFIGURE intent
        // to the foreground service; otherwise any bound service just closes its current segment.
        if (current != null && current.isActive() && this.reconfigure) {
            try {
                activity.startForegroundService(new Intent(activity, RecordingService.class).setAction("com.torravik.jiluyi.RECONFIGURE"));
            } catch (Exception unused) {
                // If starting the service throws, the recording is stopped with a message asking
                // the user to start again.
                activity.recordingService.stopWithMessage("权限发生变化，请重新开始录像");
            }
        } else {
            RecordingService service = activity.recordingService;
            if (service != null) {
                service.finishSegment();
            }
        }
        activity.render();
    }
}
