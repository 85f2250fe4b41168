/*
 * Applies a boolean outcome when run: types 0 and 1 store it as the audio or gps setting, and
 * other types report a delete result, showing a toast on false and redrawing in every case.
 */
package app.ui.action;

import com.torravik.jiluyi.MainActivity;

public final class SettingSaveRunnable implements Runnable {
    public final int type;
    public final MainActivity activity;
    public final boolean value;

    public SettingSaveRunnable(MainActivity activity, boolean z, int i) {
        this.type = i;
        this.activity = activity;
        this.value = z;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.activity.prefs.putBoolean("audio", this.value);
                return;
            case 1:
                this.activity.prefs.putBoolean("gps", this.value);
                return;
            default:
                MainActivity activity = this.activity;
                boolean z = this.value;
                // False means the clip was not deleted; the list is redrawn either way.
                if (!z) {
                    activity.showToast("删除失败");
                }
                activity.render();
                return;
        }
    }
}
