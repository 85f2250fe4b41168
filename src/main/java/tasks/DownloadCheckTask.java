/*
 * The checks run in order: the path through UpdateManager.verifiedApkFile, the exact byte length,
 * then SHA-256. The first mismatch throws and skips the rest, so the costly hash is read only for
 * a file of the right size. Every exception, including a bad stored size, lands in one catch that
 * writes the same fixed error text.
 */
package tasks;

import android.content.Context;
import android.content.SharedPreferences;

import app.clips.RecordingSettingsWrapper;
import app.update.UpdateManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Kind 13: verifies a finished update download (queued by UpdateManager.runIfDownloaded on its
 * executor). The file must sit in the updates folder and match download_size and download_hash;
 * success sets download_ready, failure a download_error the user can retry from. Always clears
 * UpdateManager.downloading and then runs done.
 */
public final class DownloadCheckTask implements Runnable {
    public final Context context;
    public final RecordingSettingsWrapper prefs;
    public final Runnable done;
    public final int kind;

    public DownloadCheckTask(Context context, RecordingSettingsWrapper prefs, Runnable done, int kind) {
        this.context = context;
        this.prefs = prefs;
        this.done = done;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SharedPreferences preferences = (SharedPreferences) prefs.target;
        try {
            File apk = UpdateManager.verifiedApkFile(context, preferences.getString("download_file", ""));
            // A missing download_size gives -1, which no file length can equal, so the check
            // fails; a non-numeric value throws NumberFormatException into the same catch.
            long size = Long.parseLong(preferences.getString("download_size", "-1"));
            if (!apk.isFile() || apk.length() != size) {
                throw new IllegalStateException("size");
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            try (InputStream in = new FileInputStream(apk)) {
                byte[] buffer = new byte[65536];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    digest.update(buffer, 0, n);
                }
            }
            // Each byte becomes two lowercase hex digits, 64 characters for SHA-256; the
            // comparison is case-sensitive, so download_hash must be stored in lowercase.
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            if (!hex.toString().equals(preferences.getString("download_hash", ""))) {
                throw new IllegalStateException("hash");
            }
            prefs.putBoolean("download_ready", true);
            prefs.putString("download_error", "");
        } catch (Exception e) {
            prefs.putString("download_error", "安装包校验失败，点击重试");
        } finally {
            // This runs on success and failure alike, so downloading never stays true and done
            // always runs, on this executor thread.
            UpdateManager.downloading = false;
            done.run();
        }
    }
}
