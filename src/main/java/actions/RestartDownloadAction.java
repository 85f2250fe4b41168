/*
 * Runs on the recording service's executor to set up the next clip: storage is freed first, then a
 * new clip file is created, and the start itself is handed to the main thread through mainHandler.
 * Both steps sit in one try, so if makeRoom throws, no clip is created and an error task is posted
 * instead.
 */
package actions;

import android.os.SystemClock;

import app.clips.MediaFileHandle;
import app.recording.tasks.ErrorNotifyTask;
import app.recording.tasks.StartRecordingTask;

import com.torravik.jiluyi.recording.RecordingService;

/**
 * Kind 1 prepares the next segment on the service's executor: room is made within the storage
 * limit, the clip is created (emergency while the protection window is open) and its start is
 * posted to the main thread. Any failure stops recording with its message.
 */
public final class RestartDownloadAction implements Runnable {
    public final int kind;
    public final RecordingService service;
    public final long storageLimit;
    public final long segmentBytes;

    public RestartDownloadAction(RecordingService service, long storageLimit, long segmentBytes, int kind) {
        this.kind = kind;
        this.service = service;
        this.storageLimit = storageLimit;
        this.segmentBytes = segmentBytes;
    }

    @Override
    public final void run() {
        RecordingService service = this.service;
        try {
            service.clipDatabase.makeRoom(storageLimit, segmentBytes);
            // protectUntil is compared with elapsedRealtime, so it must be stored on that same
            // boot-based clock; while now is still earlier, the new clip is created as an
            // emergency one.
            MediaFileHandle handle = service.clipDatabase.createRecording(SystemClock.elapsedRealtime() < service.protectUntil);
            // The expected segment size is also the file size limit of the segment.
            service.mainHandler.post(new StartRecordingTask(service, handle, segmentBytes, 0));
        } catch (Exception e) {
            service.mainHandler.post(new ErrorNotifyTask(service, e, 1));
        }
    }
}
