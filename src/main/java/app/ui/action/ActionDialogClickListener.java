/*
 * Handles a dialog button press by the type fixed at construction, ignoring which button was
 * pressed. Types 0 to 2 open outside screens through startActivitySafely, type 3 ends the current
 * recording through the activity's RecordingService, and any other type just redraws the activity.
 */
package app.ui.action;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torravik.jiluyi.MainActivity;
import com.torravik.jiluyi.recording.RecordingService;

public final class ActionDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final MainActivity activity;

    public ActionDialogClickListener(MainActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Type 0 opens a privacy web page, type 1 the system list of battery optimization
        // exemptions, and type 2 this app's own details page in system settings.
        switch (this.type) {
            case 0:
                MainActivity activity = this.activity;
                activity.startActivitySafely(new Intent("android.intent.action.VIEW", Uri.parse("https://www.app-vendor.example/privacy")));
                return;
            case 1:
                MainActivity activity2 = this.activity;
                activity2.startActivitySafely(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                return;
            case 2:
                MainActivity activity3 = this.activity;
                // The package: URI built from getPackageName points the settings screen at this
                // app itself instead of at a list of apps.
                activity3.startActivitySafely(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity3.getPackageName())));
                return;
            case 3:
                MainActivity activity4 = this.activity;
                RecordingService service = activity4.recordingService;
                // A null recordingService leaves nothing to stop through, so the user is asked by
                // toast to retry later and no state changes.
                if (service == null) {
                    activity4.showToast("录像服务正在重连，请稍后重试");
                    return;
                } else {
                    // transitioning is raised before stopWithMessage and updateControls, so both
                    // run with the flag already set.
                    activity4.transitioning = true;
                    service.stopWithMessage("录像已保存");
                    activity4.updateControls();
                    return;
                }
            default:
                this.activity.render();
                return;
        }
    }
}
