/*
 * Runs one step of the permission and settings flows, chosen by type: checking a just-requested
 * permission, going back, refreshing the preview, opening a camera picker or settings screen, or
 * writing a granted flag.
 */
package app.ui.action;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.torravik.jiluyi.MainActivity;

/**
 * Each type is one step of a settings flow. Types 5 and 6 only store a flag, and types 0 and 3 run
 * them through confirmThenRun.
 */
public final class PermissionStepRunnable implements Runnable {
    public final int type;
    public final MainActivity activity;

    public PermissionStepRunnable(MainActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                MainActivity activity = this.activity;
                // The audio flag is turned on only after the microphone grant is confirmed;
                // without it the setting is left unchanged, a toast says recording stays silent,
                // and the screen redraws.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                    activity.confirmThenRun(new PermissionStepRunnable(activity, 5), true);
                    return;
                } else {
                    activity.showToast("麦克风未授权，保持无声录像");
                    activity.render();
                    return;
                }
            case 1:
                this.activity.goBack();
                return;
            case 2:
                this.activity.refreshPreview();
                return;
            case 3:
                MainActivity activity2 = this.activity;
                // Speed display needs fine location, so without that grant the gps flag is left
                // unchanged and the user is told why.
                if (ContextCompat.checkSelfPermission(activity2, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    activity2.confirmThenRun(new PermissionStepRunnable(activity2, 6), true);
                    return;
                } else {
                    activity2.showToast("车速需要精确定位权限");
                    activity2.render();
                    return;
                }
            case 4:
                MainActivity.showCameraPicker(this.activity);
                return;
            case 5:
                this.activity.prefs.putBoolean("audio", true);
                return;
            case 6:
                this.activity.prefs.putBoolean("gps", true);
                return;
            case 7:
                MainActivity.openAppSettings(this.activity);
                return;
            // Any type outside 0 to 7 opens the video settings page.
            default:
                this.activity.openSettings("video");
                return;
        }
    }
}
