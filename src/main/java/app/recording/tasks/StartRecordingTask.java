/*
 * Mode 0 takes a newly opened clip handle and either discards it through SessionCleanupTask or
 * makes it the current file. In the second case it starts a recorder with duration and size limits
 * and wires RecordingEventHandler mode 0 to its events. Mode 1 is queued by that handler after
 * each Finalize. It completes the previous clip's record and reads the storage stats. It then
 * either closes the database and executor or posts the stats and any error text through
 * DownloadCheckTask mode 16.
 */
package app.recording.tasks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import app.clips.MediaFileHandle;
import app.clips.TimeRange;
import app.compat.CompatUtils;

import com.torravik.jiluyi.recording.RecordingService;

import dispatch.DownloadCheckTask;

import java.util.concurrent.Executor;

import s.t1_2;

import s2.t_2;

import y0.a0_2;

// mode 0 为新片段启动录制；其余收尾上一片段并刷新存储统计。
public final class StartRecordingTask implements Runnable {
    public final int mode;
    public final RecordingService service;
    public final MediaFileHandle session;
    /**
     * In mode 0 this is the file size limit of the new recording. In mode 1 it is the value handed
     * to finishRecording, which RecordingEventHandler fills with the segment duration in
     * milliseconds.
     */
    public final long sizeLimit;

    public StartRecordingTask(RecordingService service, MediaFileHandle session, long sizeLimit, int mode) {
        this.mode = mode;
        this.service = service;
        this.session = session;
        this.sizeLimit = sizeLimit;
    }

    @Override
    public final void run() {
        RecordingService service = this.service;
        MediaFileHandle session = this.session;
        long sizeLimit = this.sizeLimit;
        switch (this.mode) {
            case 0:
                // Cleared first, so every path of mode 0 leaves starting false, including the
                // early returns.
                service.starting = false;
                if (!service.recording || service.destroyed) {
                    service.executor.execute(new SessionCleanupTask(service, session, 0));
                    // After destruction only the cleanup runs, and stopRecording is skipped.
                    if (!service.destroyed) {
                        service.stopRecording();
                    }
                    return;
                }
                if (service.saving) {
                    // While saving is set the file is discarded, and SessionCleanupTask mode 1
                    // then reopens the camera.
                    service.executor.execute(new SessionCleanupTask(service, session, 1));
                    return;
                }
                service.currentFile = session;
                // A clip with hasAudio starts protected. Any other clip inside the protectUntil
                // window is marked emergency at once. For example, with protectUntil at 50,000, a
                // start at 48,000 marks the clip and a start at 50,000 does not.
                service.segmentProtected = session.info.hasAudio;
                if (SystemClock.elapsedRealtime() < service.protectUntil && !service.segmentProtected) {
                    service.segmentProtected = true;
                    service.executor.execute(new SessionCleanupTask(service, session, 2));
                }
                // Reset so that values from the previous segment are not counted toward this one.
                service.segmentDuration = 0L;
                service.recordedBytes = 0L;
                try {
                    t_2 qualitySelector = new t_2(session.descriptor);
                    // The setting is in seconds, so 60 becomes 60,000 ms.
                    long durationMs = service.settings.getSegmentDuration() * 1000L;
                    // A negative limit throws here and reaches the catch block, which discards the
                    // file and stops with a message.
                    CompatUtils.checkArgument("The specified duration limit can't be negative.", durationMs >= 0);
                    ((a1.b_2) qualitySelector.P).R = durationMs;
                    CompatUtils.checkArgument("The specified file size limit can't be negative.", sizeLimit >= 0);
                    ((a1.b_2) qualitySelector.P).Q = sizeLimit;
                    y0.m_2 request = qualitySelector.b();
                    a0_2 defaults = (a0_2) service.videoCapture.J();
                    t1_2 builder = new t1_2(service, defaults, request);
                    // Audio is turned on only when the setting is on and the permission is
                    // granted.
                    if (service.settings.isAudioEnabled()
                            && ContextCompat.checkSelfPermission(service, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                        // 开启音频前再核对一次录音权限，未授权时抛出异常
                        if (ContextCompat.checkSelfPermission((Context) builder.d, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_DENIED) {
                            CompatUtils.checkState("The Recorder this recording is associated to doesn't support audio.", ((y0.e_2) a0_2.l(defaults.E)).b.e != 0);
                            builder.a = true;
                        } else {
                            throw new SecurityException("Attempted to enable audio for recording but application does not have RECORD_AUDIO permission granted.");
                        }
                    }
                    // Taken just before the recorder starts, so the first progress comparison
                    // measures from this segment.
                    service.segmentStartedAt = SystemClock.elapsedRealtime();
                    Executor mainExecutor = service.getMainExecutor();
                    // The returned object is kept in recorder until RecordingEventHandler clears
                    // it on Finalize.
                    service.recorder = builder.b(mainExecutor, new RecordingEventHandler(service, 0));
                    return;
                } catch (Exception exc) {
                    // Cleared before cleanup, so the service no longer points at the handle that
                    // mode 3 closes and deletes.
                    service.currentFile = null;
                    service.executor.execute(new SessionCleanupTask(service, session, 3));
                    service.stopWithMessage("录像启动失败：" + RecordingService.describeError(exc));
                    return;
                }
            default:
                // Stays null when there is no session or when finishRecording succeeds.
                String msg = null;
                if (session != null) {
                    try {
                        service.clipDatabase.finishRecording(session, sizeLimit);
                    } catch (Exception e) {
                        msg = RecordingService.describeError(e);
                    }
                }
                // Read even if finishRecording failed, so the posted totals are current.
                TimeRange stats = service.clipDatabase.getStorageStats();
                // If the service was destroyed in the meantime, this task closes the database and
                // stops the executor instead of posting to the UI.
                if (service.destroyed) {
                    service.clipDatabase.close();
                    service.executor.shutdown();
                } else {
                    service.mainHandler.post(new DownloadCheckTask(service, stats, msg, 16));
                }
        }
    }
}
