/*
 * Consumer for a recording, registered with the main executor in StartRecordingTask. Mode 0
 * updates the service's segment timing, byte count and status from each VideoRecordEvent, and
 * other modes forward a Throwable as DispatchRunnable mode 14. Progress events queue at most one
 * ClipStatsUpdater per second on the background executor. A Finalize event detaches the recorder
 * and the current file, decides whether recording continues, and hands the file to
 * StartRecordingTask mode 1.
 */
package app.recording.tasks;

import android.os.SystemClock;

import app.ui.action.DispatchRunnable;

import app.clips.MediaFileHandle;

import com.torravik.jiluyi.recording.RecordingService;

import java.util.concurrent.Executor;

import video.VideoRecordEvent;

// mode 0 处理录制事件（开始、进度、结束）；其余把错误转到主线程处理。
public final class RecordingEventHandler implements androidx.core.util.Consumer {
    public final int mode;
    public final RecordingService service;

    public RecordingEventHandler(RecordingService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                VideoRecordEvent event = (VideoRecordEvent) obj;
                RecordingService service = this.service;
                Executor executor = service.executor;
                boolean resetSegment = false;
                // Every event refreshes this timestamp and the copied stats before the type checks
                // below.
                service.segmentStartedAt = SystemClock.elapsedRealtime();
                // Nanoseconds become milliseconds, so 2,500,000,000 ns gives 2500 ms.
                service.segmentDuration = event.recordingStats.recordedDurationNanos / 1000000L;
                service.recordedBytes = event.recordingStats.numBytesRecorded;
                if (event instanceof VideoRecordEvent.Start) {
                    service.restarting = false;
                    long now = SystemClock.elapsedRealtime();
                    long lastSegmentTime = service.lastSegmentTime;
                    // Time since the previous Finalize. It is 0 for the first segment and never
                    // negative.
                    service.gapMillis = lastSegmentTime != 0L ? Math.max(0L, now - lastSegmentTime) : 0L;
                    service.statusMessage = "正在录像";
                    service.updateNotification();
                }
                if (event instanceof VideoRecordEvent.Status) {
                    MediaFileHandle output = service.currentFile;
                    if (output != null) {
                        // segmentStartedAt was just set from elapsedRealtime, so this holds the
                        // current time.
                        long now = service.segmentStartedAt;
                        // 每秒最多写一次库
                        if (now - service.lastEventTime > 1000) {
                            long clipId = output.info.id;
                            long bytes = service.recordedBytes;
                            long duration = service.segmentDuration;
                            service.lastEventTime = now;
                            // The values are copied into the task now, so later events cannot
                            // change what gets written.
                            executor.execute(new ClipStatsUpdater(service, clipId, bytes, duration));
                        }
                    }
                }
                if (event instanceof VideoRecordEvent.Finalize) {
                    int error = ((VideoRecordEvent.Finalize) event).error;
                    service.restarting = false;
                    service.lastSegmentTime = SystemClock.elapsedRealtime();
                    // With currentFile cleared, progress events that arrive later skip the
                    // database write.
                    service.recorder = null;
                    service.closing = true;
                    MediaFileHandle output = service.currentFile;
                    service.currentFile = null;
                    // No error and the duration or size limit leave recording set, so the next clip can
                    // start. Any other code stops recording.
                    if (error == VideoRecordEvent.Finalize.ERROR_NONE || error == VideoRecordEvent.Finalize.ERROR_DURATION_LIMIT_REACHED
                            || error == VideoRecordEvent.Finalize.ERROR_FILE_SIZE_LIMIT_REACHED) resetSegment = true;
                    long segmentDurationMs = service.segmentDuration;
                    if (!resetSegment) {
                        // 其他错误码：停止录制并提示
                        service.recording = false;
                        service.statusMessage = "录像中断（" + error + "），已尝试保存当前片段";
                    }
                    // Runs even when recording stops, and output may be null. segmentDurationMs
                    // travels in the parameter named sizeLimit, and mode 1 passes it to
                    // finishRecording.
                    executor.execute(new StartRecordingTask(service, output, segmentDurationMs, 1));
                    return;
                }
                return;
            default:
                Throwable exc = (Throwable) obj;
                RecordingService service2 = this.service;
                service2.mainHandler.post(new DispatchRunnable(service2, exc, 14));
                return;
        }
    }
}
