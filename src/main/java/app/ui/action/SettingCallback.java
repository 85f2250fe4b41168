/*
 * Receives a value from a settings control or an update check and applies it according to action.
 * Actions 0, 2 and 3 store booleans in prefs, 1 and every unlisted action toggle audio or
 * location, and 4 routes the value through confirmThenRun. Actions 5 and 6 handle the UpdateInfo
 * result and the error text that MenuAction's update check supplies.
 */
package app.ui.action;

import androidx.appcompat.app.AlertController;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.torravik.jiluyi.MainActivity;

import java.util.function.Consumer;

import app.ui.DeferredTask;
import app.update.UpdateInfo;

public final class SettingCallback implements Consumer {
  public final int action;

  public final MainActivity activity;

  public SettingCallback(MainActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void accept(Object p1) {
    switch (action) {
      case 0:
        {
          Boolean value = (Boolean) p1;
          activity.prefs.putBoolean("keep_screen", value);
          activity.updateControls();
          return;
        }
      case 1:
        {
          // Unboxing into a primitive throws NullPointerException on a null value, unlike the
          // cases that keep the Boolean boxed.
          boolean enabled = (Boolean) p1;
          activity.toggleAudio(enabled);
          return;
        }
      case 2:
        {
          Boolean value = (Boolean) p1;
          activity.prefs.putBoolean("watermark", value);
          return;
        }
      case 3:
        {
          Boolean value = (Boolean) p1;
          activity.prefs.putBoolean("speed_watermark", value);
          return;
        }
      case 4:
        {
          Boolean value = (Boolean) p1;
          // The toggle goes through confirmThenRun rather than being applied at once.
          activity.confirmThenRun(new DeferredTask(activity, value, 0), false);
          return;
        }
      case 5:
        {
          UpdateInfo info = (UpdateInfo) p1;
          // A finishing or destroyed activity gets neither a toast nor a dialog.
          if (!activity.isFinishing() && !activity.isDestroyed()) {
            // Any versionCode up to 11 counts as no newer than this build.
            if (info.versionCode <= 11) {
              activity.showToast("当前已是最新版本 1.0.10");
            } else {
              MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
              AlertController.AlertParams params = builder.P;
              params.mTitle = "发现新版本 " + info.versionName;
              params.mMessage =
                  info.changelog
                      + "\n\n安装包 "
                      + MainActivity.formatSize(info.size)
                      + "，下载完成后校验并打开系统安装器。";
              // The download button hands the same UpdateInfo to ItemActionClickListener action 2.
              builder.setPositiveButton("下载更新", new ItemActionClickListener(activity, info, 2));
              builder.setNegativeButton("稍后", null);
              builder.show();
            }
          }
          return;
        }
      case 6:
        {
          String message = (String) p1;
          activity.showToast(message);
          return;
        }
      default:
        {
          // Every unlisted action, not only 7, lands here and must carry a Boolean.
          boolean enabled = (Boolean) p1;
          activity.toggleLocation(enabled);
          return;
        }
    }
  }
}
