/*
 * Writes the latest byte count and duration of the clip being recorded into its row, under the
 * ClipDatabase lock.
 */
package app.recording.tasks;

import android.content.ContentValues;

import app.clips.ClipDatabase;

import com.torravik.jiluyi.recording.RecordingService;

// 把进行中片段的大小与时长写入数据库。
public final class ClipStatsUpdater implements Runnable {
    public final RecordingService service;
    public final long clipId;
    public final long bytes;
    public final long duration;

    public ClipStatsUpdater(RecordingService service, long clipId, long bytes, long duration) {
        this.service = service;
        this.clipId = clipId;
        this.bytes = bytes;
        this.duration = duration;
    }

    @Override
    public final void run() {
        RecordingService service = this.service;
        long clipId = this.clipId;
        long bytes = this.bytes;
        long duration = this.duration;
        ClipDatabase clipDatabase = service.clipDatabase;
        synchronized (clipDatabase) {
            ContentValues values = new ContentValues();
            // Negative inputs are clamped, so -5 is stored as 0.
            values.put("bytes", Math.max(0L, bytes));
            values.put("duration", Math.max(0L, duration));
            // The active=1 condition turns this into a no-op once the row's active flag has been
            // cleared, for example by mode 1 of ClipMaintenanceTask.
            clipDatabase.getWritableDatabase().update("clips", values, "id=? AND active=1", new String[]{Long.toString(clipId)});
        }
    }
}
