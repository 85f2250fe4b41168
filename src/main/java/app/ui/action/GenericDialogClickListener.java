/*
 * Routes a dialog click to one of four actions picked by type: running a reconfigure step, passing
 * on the tapped item index, stopping video playback, or sending the activity's task to the
 * background.
 */
package app.ui.action;

import android.content.DialogInterface;
import android.widget.VideoView;

import com.torravik.jiluyi.MainActivity;

import java.util.function.IntConsumer;

/**
 * The target's class depends on type: 0 a RecordingReconfigureRunnable, 1 an IntConsumer, 2 a
 * VideoView, and any other a ValueHolder whose source is a MainActivity.
 */
public final class GenericDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public GenericDialogClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.type;
        Object obj = this.target;
        switch (i2) {
            case 0:
                RecordingReconfigureRunnable recordingReconfigureRunnable = (RecordingReconfigureRunnable) obj;
                recordingReconfigureRunnable.run();
                return;
            case 1:
                IntConsumer intConsumer = (IntConsumer) obj;
                // Type 1 dismisses first and then hands the consumer i, the index of the tapped
                // list item, so the list dialog is already closing when the consumer runs.
                dialogInterface.dismiss();
                intConsumer.accept(i);
                return;
            case 2:
                ((VideoView) obj).stopPlayback();
                return;
            default:
                ValueHolder appInfoHolder = (ValueHolder) obj;
                ((MainActivity) appInfoHolder.source).moveTaskToBack(true);
                return;
        }
    }
}
