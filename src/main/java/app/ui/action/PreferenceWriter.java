/*
 * Writes one recording setting from a dialog index when run, chosen by type; a new orientation is
 * also applied to the activity at once. The constructor takes the value before the type.
 */
package app.ui.action;

import com.torravik.jiluyi.MainActivity;
import app.clips.RecordingSettingsWrapper;

public final class PreferenceWriter implements Runnable {
    public final int type;
    public final MainActivity activity;
    public final int value;

    public PreferenceWriter(MainActivity activity, int i, int i2) {
        this.type = i2;
        this.activity = activity;
        this.value = i;
    }

    @Override
    public final void run() {
        String str;
        switch (this.type) {
            case 0:
                RecordingSettingsWrapper recordingSettingsWrapper = this.activity.prefs;
                int i = this.value;
                // Index 0 or any unknown index maps to AUTO; for example 2 stores 4:3.
                str = "AUTO";
                if (i == 1) {
                    str = "16:9";
                } else if (i == 2) {
                    str = "4:3";
                } else if (i == 3) {
                    str = "1:1";
                }
                recordingSettingsWrapper.putString("ratio", str);
                return;
            case 1:
                RecordingSettingsWrapper recordingSettingsWrapper2 = this.activity.prefs;
                int i2 = this.value;
                // Quality indexes run from best down: 0 or any unknown index gives UHD, 1 gives
                // FHD, 2 gives HD.
                str = "UHD";
                if (i2 == 2) {
                    str = "HD";
                } else if (i2 == 1) {
                    str = "FHD";
                }
                recordingSettingsWrapper2.putString("quality", str);
                return;
            case 2:
                MainActivity activity = this.activity;
                activity.prefs.putInt("orientation", this.value);
                activity.applyOrientation();
                return;
            case 3:
                // The index picks from the table, so 2 stores 180; an index outside 0 to 4 throws
                // ArrayIndexOutOfBoundsException.
                this.activity.prefs.putInt("segment", new int[]{30, 60, 180, 300, 600}[this.value]);
                return;
            default:
                // Any other type stores the value as quota as given; QuotaInputClickListener
                // limits it to 1 to 256 before it gets here.
                this.activity.prefs.putInt("quota", this.value);
                return;
        }
    }
}
