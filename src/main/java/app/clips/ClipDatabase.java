/*
 * Keeps a SQLite index of recorded clips next to their MediaStore video entries and drives each
 * clip through its lifecycle. createRecording adds a pending MediaStore video and an active index
 * row, then returns an open descriptor. finishRecording must later receive that handle to publish
 * the file and close the row, or to drop or keep a failed segment. makeRoom and deleteClip free
 * space, markEmergency flags a clip, and getStorageStats totals sizes and free space. Most public
 * methods are synchronized on this helper, so an index read and the MediaStore updates based on it
 * do not interleave with other such calls.
 */
package app.clips;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.MediaStore;

import app.compat.CompatUtils;
import app.eviction.ClipUsage;
import app.eviction.EvictionPlan;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public final class ClipDatabase extends SQLiteOpenHelper {
    /**
     * Application context, so the helper never keeps the wrapper passed to the constructor.
     */
    public final Context context;
    public ClipDatabase(ContextWrapper context) {
        super(context.getApplicationContext(), "clips.db", null, 1);
        this.context = context.getApplicationContext();
        setWriteAheadLoggingEnabled(true);
    }
    @Override public final void onCreate(SQLiteDatabase db) {
        // The defaults let createRecording insert only uri, name, created and emergency, with a
        // new row starting as active=1 and duration, bytes and closed_at at 0. UNIQUE on uri
        // rejects a second row for the same MediaStore entry.
        db.execSQL("CREATE TABLE clips (id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT NOT NULL UNIQUE, name TEXT NOT NULL, created INTEGER NOT NULL, duration INTEGER NOT NULL DEFAULT 0, bytes INTEGER NOT NULL DEFAULT 0, emergency INTEGER NOT NULL DEFAULT 0, active INTEGER NOT NULL DEFAULT 1, closed_at INTEGER NOT NULL DEFAULT 0)");
    }
    @Override public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    public final synchronized ArrayList<MediaFileInfo> queryClips() {
        ArrayList<MediaFileInfo> list = new ArrayList<>();
        // With null columns, the cursor returns the table's columns in CREATE TABLE order, which
        // the fixed indexes 0 to 8 below depend on. Rows come back newest id first.
        try (Cursor c = getReadableDatabase().query("clips", null, null, null, null, null, "id DESC")) {
            while (c.moveToNext()) {
                list.add(new MediaFileInfo(c.getLong(0), Uri.parse(c.getString(1)), c.getString(2), c.getLong(3), c.getLong(4), c.getLong(5), c.getInt(6) == 1, c.getInt(7) == 1, c.getLong(8)));
            }
        }
        return list;
    }
    public final synchronized MediaFileHandle createRecording(boolean emergency) throws IOException {
        long created = System.currentTimeMillis();
        // The millisecond timestamp plus six characters of a random UUID keeps two segments
        // started in the same millisecond from sharing a display name.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ROOT).format(new Date(created)) + "_" + UUID.randomUUID().toString().substring(0, 6) + ".mp4";
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        v.put(MediaStore.Video.Media.RELATIVE_PATH, emergency ? "Movies/记录仪/紧急视频/" : "Movies/记录仪/循环录像/");
        // IS_PENDING=1 keeps the entry pending until finishRecording clears it.
        v.put(MediaStore.Video.Media.IS_PENDING, 1);
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        if (uri == null) throw new IOException("无法创建录像文件");
        ParcelFileDescriptor fd = null;
        long id = -1;
        try {
            // The MediaStore entry exists before the index row, so any failure from here on can be
            // rolled back in the catch block.
            fd = context.getContentResolver().openFileDescriptor(uri, "rw");
            if (fd == null) throw new IOException("无法写入录像文件");
            ContentValues row = new ContentValues();
            row.put("uri", uri.toString());
            row.put("name", name);
            row.put("created", created);
            row.put("emergency", emergency ? 1 : 0);
            id = getWritableDatabase().insertOrThrow("clips", null, row);
            return new MediaFileHandle(new MediaFileInfo(id, uri, name, created, 0, 0, emergency, true, 0), fd);
        } catch (Exception e) {
            if (fd != null) fd.close();
            context.getContentResolver().delete(uri, null, null);
            if (id >= 0) getWritableDatabase().delete("clips", "id=?", new String[]{Long.toString(id)});
            throw new IOException("创建录像失败", e);
        }
    }
    public final synchronized void finishRecording(MediaFileHandle file, long duration) throws IOException {
        // The size must be read while the descriptor is still open, because it is closed on the
        // next line.
        long bytes = file.descriptor.getStatSize();
        file.descriptor.close();
        // The row is re-read from the database rather than taken from file.info, so flags changed
        // since creation, for example by markEmergency, are used.
        MediaFileInfo clip = findClip(file.info.id);
        if (clip == null) throw new IOException("录像索引丢失");
        // For example, bytes=4096 with duration=200 takes this branch. If clip.hasAudio is set the
        // row is kept and marked incomplete. Otherwise both the file and the row are
        // force-deleted. Either way the call ends with an IOException.
        if (bytes <= 0 || duration < 250) {
            // Emergency segments that contain data are kept instead of deleted; the file stays in
            // MediaStore so it can be exported manually.
            if (clip.hasAudio && bytes > 0) {
                markIncomplete(clip, bytes);
                throw new IOException("紧急片段未正常完成，原始文件已保留，可在视频库中导出");
            }
            deleteClip(clip, true);
            throw new IOException("本段录像未形成有效视频");
        }
        ContentValues pending = new ContentValues(); pending.put(MediaStore.Video.Media.IS_PENDING, 0);
        pending.put(MediaStore.Video.Media.RELATIVE_PATH, clip.hasAudio ? "Movies/记录仪/紧急视频/" : "Movies/记录仪/循环录像/");
        pending.put(MediaStore.Video.Media.DURATION, duration);
        // If MediaStore reports no updated row, the exception leaves the index row still active
        // and its duration and bytes unset.
        if (context.getContentResolver().update(clip.uri, pending, null, null) == 0) throw new IOException("录像保存失败");
        ContentValues row = new ContentValues(); row.put("active", 0); row.put("duration", duration);
        row.put("bytes", bytes); row.put("closed_at", System.currentTimeMillis());
        getWritableDatabase().update("clips", row, "id=?", new String[]{Long.toString(clip.id)});
    }
    public final void markIncomplete(MediaFileInfo clip, long bytes) {
        ContentValues row = new ContentValues();
        // Negative sizes are stored as 0. The index row is closed before the MediaStore entry is
        // published and moved to the emergency folder.
        row.put("active", 0); row.put("bytes", Math.max(0, bytes)); row.put("closed_at", System.currentTimeMillis());
        getWritableDatabase().update("clips", row, "id=?", new String[]{Long.toString(clip.id)});
        ContentValues pending = new ContentValues();
        pending.put(MediaStore.Video.Media.IS_PENDING, 0);
        pending.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/记录仪/紧急视频/");
        context.getContentResolver().update(clip.uri, pending, null, null);
    }
    /**
     * Asks the eviction plan which clips to drop, given the storage limit, current free space and
     * the reserve for the next segment. An infeasible plan fails before anything is deleted.
     */
    public final synchronized void makeRoom(long storageLimit, long reserve) throws IOException {
        // The usages are built from a full snapshot of the index, taken under the same lock as the
        // deletions that follow.
        ArrayList<ClipUsage> usages=new ArrayList<>(); for(MediaFileInfo c:queryClips()) usages.add(new ClipUsage(c.id,c.size,c.hasAudio,c.isVideo,c.position));
        EvictionPlan compatPlan=CompatUtils.selectItemsToEvict(usages,storageLimit,new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath()).getAvailableBytes(),reserve,System.currentTimeMillis());
        if(!compatPlan.feasible) throw new IOException("空间不足：请增大录像配额或手动清理紧急视频");
        // Ids whose clip is already gone are skipped. A clip with isVideo or hasAudio set makes
        // deleteClip return false, and so does a RuntimeException. Either case stops the loop with
        // an IOException, and clips deleted before that point stay deleted.
        for (Object id : compatPlan.ids) { MediaFileInfo c=findClip((Long) id); if(c==null || deleteClip(c,false)) continue; throw new IOException("无法清理旧录像，请检查存储权限"); }
        // Keep an extra 512 MiB free on top of the reserve.
        if (new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath()).getAvailableBytes() < reserve + (512L*1024*1024)) throw new IOException("手机可用空间不足，已保留系统安全空间");
    }
    /**
     * A missing clip, or one with hasAudio already set, returns without changes. The emergency
     * flag is written first, so a failed folder move leaves it set. An update count of 0 throws an
     * IOException inside the try, which the RuntimeException catch does not wrap.
     */
    public final synchronized void markEmergency(long id) throws IOException { MediaFileInfo c=findClip(id); if(c==null || c.hasAudio) return; ContentValues v=new ContentValues(); v.put("emergency",1); getWritableDatabase().update("clips",v,"id=?",new String[]{Long.toString(id)}); if(!c.isVideo){ ContentValues p=new ContentValues(); p.put(MediaStore.Video.Media.RELATIVE_PATH,"Movies/记录仪/紧急视频/"); try { if(context.getContentResolver().update(c.uri,p,null,null)==0) throw new IOException("视频已锁定，但移动文件夹失败"); } catch (RuntimeException e) { throw new IOException("视频已锁定，但移动文件夹失败", e); } } }
    /**
     * Linear scan over a fresh query of every row. Java locks are reentrant, so this works when
     * called from other synchronized methods.
     */
    public final synchronized MediaFileInfo findClip(long id){ for(MediaFileInfo c:queryClips()) if(c.id==id) return c; return null; }
    public final synchronized boolean deleteClip(MediaFileInfo c, boolean force) {
        // Without force, clips with isVideo or hasAudio set are never deleted and the call returns
        // false.
        if (!force && (c.isVideo || c.hasAudio)) return false;
        try {
            // The MediaStore entry is removed before the index row. If the removal throws, the row
            // stays and the method returns false.
            context.getContentResolver().delete(c.uri, null, null);
            getWritableDatabase().delete("clips", "id=?", new String[]{Long.toString(c.id)});
            return true;
        } catch (RuntimeException ignored) { return false; }
    }
    public final synchronized TimeRange getStorageStats() {
        // Each clip's size goes into the emergency total when hasAudio is set, or into the video
        // total otherwise. The count covers both.
        long video = 0,emergency = 0; int count = 0; for(MediaFileInfo c:queryClips()){ count++; if(c.hasAudio) emergency+=c.size; else video+=c.size; }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        return new TimeRange(video, emergency, stat.getAvailableBytes(), count);
    }
}
