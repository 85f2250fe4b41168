/*
 * Routes one dialog or background result to the MainActivity action chosen by the code fixed at
 * construction. Codes 0–3 and the default branch take a Boolean for a setting or a toggle. Code 4
 * wraps its Boolean in a DeferredTask and passes it to confirmThenRun. Code 5 takes the UpdateInfo
 * from the update check, and code 6 takes a message string to show as a toast.
 */
package app.ui;

import androidx.appcompat.app.AlertController;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.torravik.jiluyi.MainActivity;

import java.util.function.Consumer;

import app.ui.action.ItemActionClickListener;
import app.update.UpdateInfo;

public final class ResultConsumer implements Consumer {
    public final MainActivity activity;
    public final int action;

    public ResultConsumer(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.action;
        MainActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.prefs.putBoolean("keep_screen", (Boolean) obj);
                activity.updateControls();
                return;
            case 1:
                // Unboxing throws NullPointerException if obj is null.
                boolean enabled = (Boolean) obj;
                activity.toggleAudio(enabled);
                return;
            case 2:
                activity.prefs.putBoolean("watermark", (Boolean) obj);
                return;
            case 3:
                activity.prefs.putBoolean("speed_watermark", (Boolean) obj);
                return;
            case 4:
                Boolean confirmed = (Boolean) obj;
                // The value is not applied at once. It is wrapped in a code 0 DeferredTask and
                // handed to confirmThenRun with false.
                Runnable task = new DeferredTask(activity, confirmed, 0);
                activity.confirmThenRun(task, false);
                return;
            case 5:
                UpdateInfo info = (UpdateInfo) obj;
                // Results that arrive after the activity is finishing or destroyed are dropped, so
                // no dialog is built on a window that is gone.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Version codes up to 11 count as not newer. For example, 11 shows the
                    // up-to-date toast, while 12 or more opens the download dialog.
                    if (info.versionCode <= 11) {
                        activity.showToast("当前已是最新版本 1.0.10");
                        return;
                    }
                    MaterialAlertDialogBuilder updateDialog = new MaterialAlertDialogBuilder(activity);
                    AlertController.AlertParams params = updateDialog.P;
                    params.mTitle = "发现新版本 " + info.versionName;
                    params.mMessage = info.changelog + "\n\n安装包 " + MainActivity.formatSize(info.size) + "，下载完成后校验并打开系统安装器。";
                    // ItemActionClickListener code 2 gets the UpdateInfo to act on when the
                    // download button is pressed.
                    updateDialog.setPositiveButton("下载更新", new ItemActionClickListener(activity, info, 2));
                    updateDialog.setNegativeButton("稍后", null);
                    updateDialog.show();
                    return;
                }
                return;
            case 6:
                String message = (String) obj;
                activity.showToast(message);
                return;
            default:
                boolean locationEnabled = (Boolean) obj;
                activity.toggleLocation(locationEnabled);
                return;
        }
    }
}
