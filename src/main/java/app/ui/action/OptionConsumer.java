/*
 * Receives an option index from a choice dialog and saves it. Types 0 to 3 wrap it in a
 * PreferenceWriter run through confirmThenRun, and other types store it as the sensitivity and
 * redraw straight away.
 */
package app.ui.action;

import com.torravik.jiluyi.MainActivity;

import java.util.function.IntConsumer;

public final class OptionConsumer implements IntConsumer {
    public final int type;
    public final MainActivity activity;

    public OptionConsumer(MainActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void accept(int i) {
        switch (this.type) {
            case 0:
                MainActivity activity = this.activity;
                // The writer type does not match this type: 0 here writes quality (writer type 1),
                // 1 writes ratio (writer type 0), while 2 and 3 map to orientation and segment
                // length.
                activity.confirmThenRun(new PreferenceWriter(activity, i, 1), false);
                return;
            case 1:
                MainActivity activity2 = this.activity;
                activity2.confirmThenRun(new PreferenceWriter(activity2, i, 0), false);
                return;
            case 2:
                MainActivity activity3 = this.activity;
                activity3.confirmThenRun(new PreferenceWriter(activity3, i, 2), false);
                return;
            case 3:
                MainActivity activity4 = this.activity;
                activity4.confirmThenRun(new PreferenceWriter(activity4, i, 3), false);
                return;
            default:
                this.activity.prefs.putInt("sensitivity", i);
                this.activity.render();
                return;
        }
    }
}
