package app.recording.tasks;

import android.os.SystemClock;

import app.ui.action.DispatchRunnable;

import app.clips.MediaFileHandle;

import com.torravik.jiluyi.recording.RecordingService;

import java.util.concurrent.Executor;

import y0.o0_2;
import y0.r0_2;
import y0.s0_2;
import y0.t0_2;

// mode 0 处理录制事件（开始、进度、结束）；其余把错误转到主线程处理。
public final class RecordingEventHandler implements h2.a_2 {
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
                t0_2 event = (t0_2) obj;
                RecordingService service = this.service;
                Executor executor = service.executor;
                boolean resetSegment = false;
                // Every event refreshes the activity time, and the counters are copied before the
                // type checks.
                service.segmentStartedAt = SystemClock.elapsedRealtime();
                // Divides by 1,000,000, so 5,000,000,000 becomes 5,000.
                service.segmentDuration = event.b.a / 1000000L;
                service.totalDuration = event.b.b;
                if (event instanceof r0_2) {
                    service.restarting = false;
                    long now = SystemClock.elapsedRealtime();
                    long lastSegmentTime = service.lastSegmentTime;
                    // The gap since the last clip ended. It is 0 for the first clip and never
                    // negative.
                    service.gpsTimestamp = lastSegmentTime != 0L ? Math.max(0L, now - lastSegmentTime) : 0L;
                    service.statusMessage = "正在录像";
                    service.updateNotification();
                }
                if (event instanceof s0_2) {
                    MediaFileHandle output = service.currentFile;
                    if (output != null) {
                        long now = service.segmentStartedAt;
                        // 每秒最多写一次库
                        if (now - service.lastEventTime > 1000) {
                            long clipId = output.info.id;
                            long bytes = service.totalDuration;
                            long duration = service.segmentDuration;
                            // The time is stored before queuing, so events within the next 1,000
                            // ms are skipped even if the write has not run yet.
                            service.lastEventTime = now;
                            executor.execute(new ClipStatsUpdater(service, clipId, bytes, duration));
                        }
                    }
                }
                if (event instanceof o0_2) {
                    int error = ((o0_2) event).c;
                    service.restarting = false;
                    service.lastSegmentTime = SystemClock.elapsedRealtime();
                    // The recorder and session are released at once, so later events find no
                    // output to update.
                    service.recorder = null;
                    service.closing = true;
                    MediaFileHandle output = service.currentFile;
                    service.currentFile = null;
                    // Codes 0, 9 and 2 leave recording set, so the next clip can start. Any other
                    // code stops recording.
                    if (error == 0 || error == 9 || error == 2) resetSegment = true;
                    long segmentDurationMs = service.segmentDuration;
                    if (!resetSegment) {
                        // 其他错误码：停止录制并提示
                        service.recording = false;
                        service.statusMessage = "录像中断（" + error + "），已尝试保存当前片段";
                    }
                    // The ended clip is finished on the executor, with segmentDuration passed as
                    // its second value.
                    executor.execute(new StartRecordingTask(service, output, segmentDurationMs, 1));
                    return;
                }
                return;
            default:
                Throwable exc = (Throwable) obj;
                RecordingService service2 = this.service;
                // Errors are handed to the main handler rather than handled on the caller's
                // thread.
                service2.mainHandler.post(new DispatchRunnable(service2, exc, 14));
                return;
        }
    }
}
