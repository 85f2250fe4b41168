package app.ui.action;

import com.torravik.jiluyi.MainActivity;
import app.clips.MediaFileInfo;

/**
 * Types 1 and 2 run on ioExecutor and post their results with runOnUiThread, because views
 * may only change on the UI thread.
 */
public final class RecordingTask implements Runnable {
    public final MainActivity activity;
    public final MediaFileInfo info;
    public final int type;

    public RecordingTask(MainActivity activity, MediaFileInfo mediaFileInfo, int i) {
        this.type = i;
        this.activity = activity;
        this.info = mediaFileInfo;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.activity.showVideoPlayer(this.info);
                return;
            case 1:
                MainActivity activity = this.activity;
                try {
                    // A successful move into the emergency clips posts MenuAction 15. Any exception
                    // goes to DispatchRunnable 0 (a toast) instead.
                    activity.fileCleaner.markEmergency(this.info.id);
                    activity.runOnUiThread(new MenuAction(activity, 15));
                    return;
                } catch (Exception e) {
                    activity.runOnUiThread(new DispatchRunnable(activity, e, 0));
                    return;
                }
            default:
                MainActivity activity2 = this.activity;
                boolean zDeleteMedia = activity2.fileCleaner.deleteClip(this.info, true);
                activity2.runOnUiThread(new SettingSaveRunnable(activity2, zDeleteMedia, 2));
                return;
        }
    }
}
