/*
 * Runs one of several clip maintenance jobs chosen by mode. Modes 0 and 1 walk every clip row
 * while holding the ClipDatabase monitor, which is the same lock ClipStatsUpdater takes, so their
 * row writes never interleave. Mode 0 reports a failure by posting ErrorNotifyTask mode 0 to the
 * main handler. Mode 1 ends by posting the storage stats and an orphan count through
 * DispatchRunnable mode 3. Any mode other than 0, 1 and 2 closes the database and shuts down the
 * executor, and after that the executor rejects new tasks.
 */
package app.recording.tasks;

import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import app.clips.ClipDatabase;
import app.clips.MediaFileInfo;
import app.clips.TimeRange;

import com.torravik.jiluyi.recording.RecordingService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

import app.ui.DispatchRunnable;

// 按 mode 执行片段维护：0 标记进行中或最近的片段为紧急，1 清理上次未正常结束的片段，2 打开相机，其余关闭数据库与后台线程。
public final class ClipMaintenanceTask implements Runnable {
    /**
     * Selects the branch in run. Only 0, 1 and 2 have their own cases, and every other value takes
     * the default shutdown branch.
     */
    public final int mode;
    public final RecordingService service;

    public ClipMaintenanceTask(RecordingService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                RecordingService service0 = this.service;
                try {
                    // Sampled once before the loop, so every clip is measured against the same
                    // instant.
                    long now = System.currentTimeMillis();
                    synchronized (service0.clipDatabase) {
                        Iterator it = service0.clipDatabase.queryClips().iterator();
                        while (it.hasNext()) {
                            MediaFileInfo info = (MediaFileInfo) it.next();
                            // Active clips and clips closed within the last 15,000 ms are marked.
                            // A clip closed 14 s ago qualifies; one closed 16 s ago does not.
                            if (info.isVideo || now - info.position <= 15000) {
                                service0.clipDatabase.markEmergency(info.id);
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    // Any exception, including one from markEmergency, abandons the clips not yet
                    // visited, while clips already marked stay marked.
                    service0.mainHandler.post(new ErrorNotifyTask(service0, e, 0));
                    return;
                }
            case 1:
                RecordingService service1 = this.service;
                // Counts video clips that were deleted or marked incomplete instead of finalized.
                // The count is handed on with the storage stats at the end.
                int orphans = 0;
                ClipDatabase clipDatabase = service1.clipDatabase;
                synchronized (clipDatabase) {
                    Iterator<MediaFileInfo> it = clipDatabase.queryClips().iterator();
                    while (it.hasNext()) {
                        MediaFileInfo clip = it.next();
                        // The descriptor is opened read-only and is closed by try-with-resources
                        // on every path. A missing document surfaces as FileNotFoundException and
                        // lands in the catch block below.
                        try (ParcelFileDescriptor fd = clipDatabase.context.getContentResolver().openFileDescriptor(clip.uri, "r")) {
                            if (fd == null) {
                                // A null descriptor is turned into an exception, so it takes the
                                // same recovery path as an unreadable file.
                                throw new IOException("Missing file");
                            }
                            if (clip.isVideo) {
                                long duration;
                                try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                                    retriever.setDataSource(clipDatabase.context, clip.uri);
                                    // 9：时长（毫秒）
                                    String raw = retriever.extractMetadata(9);
                                    // A missing duration becomes 0 and so counts as too short. A
                                    // non-numeric value throws NumberFormatException and goes to
                                    // the catch block.
                                    duration = raw != null ? Long.parseLong(raw) : 0L;
                                }
                                // For example, 250 ms is rejected here, while 251 ms with a
                                // non-empty file is finalized in the else branch.
                                if (duration <= 250 || fd.getStatSize() <= 0) {
                                    ++orphans;
                                    // A clip with hasAudio keeps its non-empty file and is only
                                    // marked incomplete with the current size. Every other
                                    // rejected clip goes through deleteClip.
                                    if (clip.hasAudio && fd.getStatSize() > 0L) {
                                        clipDatabase.markIncomplete(clip, fd.getStatSize());
                                    } else {
                                        clipDatabase.deleteClip(clip, true);
                                    }
                                } else {
                                    ContentValues finalize = new ContentValues();
                                    // Clearing the MediaStore is_pending flag publishes the item,
                                    // and relative_path moves it to the 紧急视频 folder when hasAudio
                                    // is set and to 循环录像 otherwise.
                                    finalize.put("is_pending", 0);
                                    finalize.put("relative_path", clip.hasAudio ? "Movies/记录仪/紧急视频/" : "Movies/记录仪/循环录像/");
                                    clipDatabase.context.getContentResolver().update(clip.uri, finalize, null, null);
                                    ContentValues dbValues = new ContentValues();
                                    // Setting active=0 takes the row out of the set
                                    // ClipStatsUpdater writes to, because that update only matches
                                    // active=1.
                                    dbValues.put("active", 0);
                                    dbValues.put("bytes", fd.getStatSize());
                                    dbValues.put("duration", duration);
                                    dbValues.put("closed_at", System.currentTimeMillis());
                                    clipDatabase.getWritableDatabase().update("clips", dbValues, "id=?", new String[]{
                                        Long.toString(clip.id)});
                                }
                            } else if (clip.hasAudio) {
                                // A non-video clip with hasAudio only has its relative_path
                                // changed, and its database row is left as it is.
                                ContentValues release = new ContentValues();
                                release.put("relative_path", "Movies/记录仪/紧急视频/");
                                clipDatabase.context.getContentResolver().update(clip.uri, release, null, null);
                            }
                        } catch (Exception e) {
                            // A failed video clip falls back to the size stored in its row,
                            // because the file size could not be read. Errors from markIncomplete
                            // are swallowed so the loop goes on.
                            if (clip.isVideo) {
                                ++orphans;
                                if (clip.hasAudio) {
                                    try {
                                        clipDatabase.markIncomplete(clip, clip.size);
                                    } catch (Exception ignored) {
                                    }
                                } else {
                                    clipDatabase.deleteClip(clip, true);
                                }
                            } else if (e instanceof FileNotFoundException) {
                                // Only a non-video clip whose file is gone loses its row. Any
                                // other failure on a non-video clip leaves the row untouched.
                                clipDatabase.getWritableDatabase().delete("clips", "id=?", new String[]{Long.toString(clip.id)});
                            }
                        }
                    }
                }
                // Read after the loop, so the stats include the deletions and finalizations just
                // made.
                TimeRange stats = service1.clipDatabase.getStorageStats();
                service1.mainHandler.post(new DispatchRunnable(service1, stats, orphans, 3));
                return;
            case 2:
                RecordingService service2 = this.service;
                service2.openCamera();
                return;
            default:
                RecordingService service3 = this.service;
                // shutdown lets tasks already queued run but rejects any submitted afterwards.
                service3.clipDatabase.close();
                service3.executor.shutdown();
        }
    }
}
