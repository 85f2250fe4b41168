/*
 * Runs the in-app update flow, using the system DownloadManager and the "recorder" preferences as
 * shared state. startDownload removes any stale APK and earlier download, queues the new one, and
 * stores its id, hash, path, code and size while resetting the ready and error entries.
 * getStatusText polls that download and, once it has succeeded, calls runIfDownloaded.
 * runIfDownloaded sets the downloading flag and hands the file to a DownloadCheckTask on a
 * single-thread executor. installIfReady opens the installer only when download_ready is set, no
 * recording is active, install permission is held and the path passes verifiedApkFile.
 */
package app.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.clips.RecordingSettingsWrapper;
import app.ui.action.RestartDownloadAction;

import tasks.DownloadCheckTask;

import com.torravik.jiluyi.recording.RecordingService;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class UpdateManager {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile boolean downloading = false;
    public static WeakReference lastWeakRef = new WeakReference<>(null);

    /**
     * Synchronized on the class, so two concurrent polls cannot both pass the downloading check
     * before it is set. onCancel runs on every path that does not queue the check.
     */
    public static synchronized void runIfDownloaded(Context context, long downloadId, final Runnable onCancel) {
        final Context applicationContext = context.getApplicationContext();
        RecordingSettingsWrapper recorderPreferences = new RecordingSettingsWrapper(applicationContext, 0);
        long downloadedId = -1;
        try {
            // A stored id that cannot be parsed is treated like a missing one, as -1.
            downloadedId = Long.parseLong(((SharedPreferences) recorderPreferences.target).getString("download_id", "-1"));
        } catch (NumberFormatException e) {
        }

        // Proceeds only when this is the stored download, it is not yet marked ready, and no check
        // is running. Example: stored "42" with downloadId 42 goes on to the query.
        if (downloadId != downloadedId || ((SharedPreferences) recorderPreferences.target).getBoolean("download_ready", false) || downloading) {
            onCancel.run();
            return;
        }

        try (Cursor cursor = applicationContext.getSystemService(DownloadManager.class)
                .query(new DownloadManager.Query().setFilterById(downloadId))) {

            // A null or empty cursor means DownloadManager has no row for this id.
            if (cursor == null || !cursor.moveToFirst()) {
                onCancel.run();
                return;
            }

            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            if (status != DownloadManager.STATUS_SUCCESSFUL) {
                onCancel.run();

            } else {
                // The flag is set before execute, so polls that arrive while the task runs return
                // early through onCancel.
                downloading = true;
                executor.execute(new DownloadCheckTask(
                        applicationContext, recorderPreferences, onCancel, 13));
            }

        }
    }

    public static void startDownload(Activity activity, UpdateInfo update) {
        SharedPreferences preferences = activity.getSharedPreferences("recorder", Context.MODE_PRIVATE);
        File updatesDir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "updates");
        if (!updatesDir.isDirectory() && !updatesDir.mkdirs()) {
            throw new IllegalStateException("无法建立更新目录");
        }
        // The file name carries the version code, so code 12 becomes jiluyi-12.apk in the same
        // updates directory that verifiedApkFile accepts.
        File apk = new File(updatesDir, "jiluyi-" + update.versionCode + ".apk");

        if (apk.exists() && !apk.delete()) {
            throw new IllegalStateException("无法清理旧安装包");
        }

        DownloadManager downloadManager = activity.getSystemService(DownloadManager.class);

        long previousDownloadId = -1;
        try {
            previousDownloadId = Long.parseLong(
                    preferences.getString("download_id", "-1"));
        } catch (NumberFormatException e) {}

        // -1 means no earlier download. Otherwise the old entry is removed so only the new one is
        // tracked.
        if (previousDownloadId >= 0) {
            downloadManager.remove(previousDownloadId);
        }
        // Allows metered networks but not roaming. The notification stays after completion, and
        // the file goes straight to the app-specific path chosen above.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(update.downloadUrl))
                .addRequestHeader(
                        "User-Agent",
                        "JiLuYi/1.0.10 (Android)"
                )
                .setTitle("记录仪 " + update.versionName)
                .setDescription("正在下载更新")
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(apk))
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(false);

        long downloadId = downloadManager.enqueue(request);
        preferences.edit()
                .putString("download_id", Long.toString(downloadId))
                .apply();

        // The hash is lowercased with Locale.ROOT, so the stored value does not depend on the
        // device locale.
        preferences.edit()
                .putString("download_hash", update.sha256.toLowerCase(Locale.ROOT))
                .apply();

        preferences.edit()
                .putString("download_file", apk.getAbsolutePath())
                .apply();

        preferences.edit()
                .putInt("download_code", update.versionCode)
                .apply();

        preferences.edit()
                .putString("download_size", Long.toString(update.size))
                .apply();

        // Clearing ready and error makes getStatusText fall through to polling the new download.
        preferences.edit()
                .putBoolean("download_ready", false)
                .apply();

        preferences.edit()
                .putString("download_error", "")
                .apply();
    }

    public static void installIfReady(Activity activity) {
        SharedPreferences preferences =
                activity.getSharedPreferences("recorder", Context.MODE_PRIVATE);
        if (!preferences.getBoolean("download_ready", false)) {
            return;
        }

        // An active recording blocks installation and shows a message instead.
        if (RecordingService.recordingActive) {
            Toast.makeText(activity, "更新已下载，请先停止录像再安装", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            // Without permission to install packages, it records install_pending and opens this
            // package's unknown-sources settings screen, then stops.
            if (!activity.getPackageManager().canRequestPackageInstalls()) {
                preferences.edit()
                        .putBoolean("install_pending", true)
                        .apply();

                activity.startActivity(new Intent(
                        android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + activity.getPackageName())));
                return;
            }

            String file = preferences.getString("download_file", "");
            // Throws SecurityException for a path outside the updates directory. The catch below
            // turns this, like any other failure here, into a toast.
            File apk = verifiedApkFile(activity, file);
            if (!apk.isFile()) {
                throw new IllegalStateException("安装包不存在");
            }
            // install_pending is cleared only after the file has passed verification.
            preferences.edit()
                    .putBoolean("install_pending", false)
                    .apply();
            // The authority is the package name plus ".updates", and it must match the
            // FileProvider declared for the app. The read grant lets the installer open the
            // content URI.
            Uri apkUri = FileProvider.getUriForFile(
                    activity,
                    activity.getPackageName() + ".updates",
                    apk
            );

            activity.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(
                            apkUri,
                            "application/vnd.android.package-archive"
                    )
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (Exception exception) {
            Toast.makeText(activity, "无法打开安装器：" + exception.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Only accepts files that sit directly inside the app's updates directory.
    public static File verifiedApkFile(Context context, String path) throws IOException {
        // Both paths are made canonical, so ".." and symlinks are resolved before the comparison.
        // Example: updates/../x.apk resolves into the downloads directory and is rejected.
        // updates/sub/a.apk is rejected too, because its parent must be exactly updates.
        File updatesDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "updates")
                .getCanonicalFile();
        File apk = new File(path).getCanonicalFile();
        if (!apk.getParentFile().equals(updatesDir)) {
            throw new SecurityException("更新文件路径非法");
        }
        return apk;
    }

    /**
     * Checked in order: ready flag, stored error text, live download status, then the default
     * label.
     */
    public static String getStatusText(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("recorder", Context.MODE_PRIVATE);
        if (preferences.getBoolean("download_ready", false)) {
            return "更新已就绪，点击安装";
        }
        if (!preferences.getString("download_error", "").isEmpty()) {
            return preferences.getString("download_error", "");
        }
        long download = -1;
        try {
            download = Long.parseLong(preferences.getString("download_id", "-1"));
        } catch (NumberFormatException e) {
        }
        if (download >= 0) {
            try (Cursor cursor = context.getSystemService(DownloadManager.class).query(new DownloadManager.Query().setFilterById(download))) {
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    long downloaded = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    if (status == DownloadManager.STATUS_FAILED) {
                        return "下载失败，点击重试";
                    }
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        // Polling for status also starts verification. The verifying text is
                        // returned even if runIfDownloaded cancels.
                        runIfDownloaded(context, download, new RestartDownloadAction(1));
                        return "正在校验安装包";
                    }
                    if (status == DownloadManager.STATUS_PAUSED) {
                        return "下载暂停，等待网络";
                    }
                    // Multiplying before dividing keeps integer precision: 3500000 of 10000000
                    // gives 350000000 / 10000000 = 35%. A total of zero or less shows the
                    // connecting text.
                    return total > 0 ? "正在下载 " + (downloaded * 100 / total) + "%" : "正在连接下载服务器";
                }
            }
        }
        // Reached when no download id is stored, or DownloadManager has no row for it.
        return "检查更新";
    }
}
