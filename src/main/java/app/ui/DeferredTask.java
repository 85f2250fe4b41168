package app.ui;

import android.net.Uri;

import com.torravik.jiluyi.MainActivity;

import java.util.function.Consumer;

import org.json.JSONObject;

import app.update.UpdateInfo;
import app.update.UpdateManager;
import net.HeartbeatApi;

/**
 * Kind 0 stores the "impact" switch (first = MainActivity, second = Boolean). Kind 7 is the update
 * check run on UpdateManager.executor: first receives the UpdateInfo and second the failure text,
 * both on the main handler.
 */
public final class DeferredTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public DeferredTask(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((MainActivity) first).prefs.putBoolean("impact", (Boolean) second);
                return;
            case 7: {
                Consumer success = (Consumer) first;
                Consumer failure = (Consumer) second;
                try {
                    JSONObject object = HeartbeatApi.postJson("/api/version", null, null);
                    UpdateInfo info = new UpdateInfo(object.getInt("version_code"), object.getString("version"),
                            object.optString("notes"), object.getString("url"), object.getString("sha256"),
                            object.getLong("bytes"));
                    // Same rules as action.DispatchRunnable 6: https on the download host, the
                    // download path, a 64-hex digest and 1 byte to 300 MiB.
                    Uri uri = Uri.parse(info.downloadUrl);
                    if (!"https".equals(uri.getScheme()) || !"downloads.example".equals(uri.getHost())
                            || !uri.getPath().startsWith("/jiluyi/download/") || !info.sha256.matches("[a-fA-F0-9]{64}")
                            || info.size <= 0L || info.size > 314572800L) {
                        throw new IllegalArgumentException("更新信息无效");
                    }
                    UpdateManager.mainHandler.post(() -> success.accept(info));
                } catch (Exception e) {
                    UpdateManager.mainHandler.post(() -> failure.accept("检查更新失败：" + e.getMessage()));
                }
                return;
            }
            default:
                return;
        }
    }
}
