/*
 * Main-thread end of segment finishing. It clears closing and stores the stats and status before
 * checking destroyed, so a destroyed service still keeps the final numbers but starts nothing.
 */
package dispatch;

import app.clips.TimeRange;

import com.torravik.jiluyi.recording.RecordingService;

/**
 * Kind 16 continues on the main thread after a segment was finished: the new storage stats and
 * any finishing error are taken over, then recording goes on (reopening the camera first when
 * settings changed) or the service stops.
 */
public final class DownloadCheckTask implements Runnable {
    public final int kind;
    public final RecordingService service;
    public final TimeRange stats;
    public final String message;

    public DownloadCheckTask(RecordingService service, TimeRange stats, String message, int kind) {
        this.kind = kind;
        this.service = service;
        this.stats = stats;
        this.message = message;
    }

    @Override
    public final void run() {
        RecordingService service = this.service;
        service.closing = false;
        service.stats = stats;
        // A null message keeps the previous statusMessage instead of clearing it.
        if (message != null) {
            service.statusMessage = message;
        }
        if (service.destroyed) {
            return;
        }
        if (service.recording) {
            // saving chooses openCamera over beginRecording; either way, updateNotification then
            // shows the new state.
            if (service.saving) {
                service.openCamera();
            } else {
                service.beginRecording();
            }
        } else {
            service.stopRecording();
        }
        service.updateNotification();
    }
}
