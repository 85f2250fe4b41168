/*
 * Filters the clip list and hands the result to the UI thread. run queries every clip, keeps the
 * ones that match the selected flag, and posts a VideoListRefresher through runOnUiThread together
 * with the index, the layout and the flag.
 */
package app.ui;

import android.widget.LinearLayout;

import com.torravik.jiluyi.MainActivity;

import java.util.ArrayList;

import app.clips.MediaFileInfo;
import app.ui.action.VideoListRefresher;

/**
 * Collects the records whose emergency flag equals selected, then hands them to
 * VideoListRefresher.
 */
public final class ItemFilterTask implements Runnable {
    public final MainActivity activity;
    public final boolean selected;
    public final int index;
    public final LinearLayout layout;

    public ItemFilterTask(MainActivity activity, boolean selected, int index, LinearLayout layout) {
        this.activity = activity;
        this.selected = selected;
        this.index = index;
        this.layout = layout;
    }

    @Override
    public final void run() {
        ArrayList items = new ArrayList();
        MainActivity activity = (MainActivity) this.activity;
        ArrayList<MediaFileInfo> records = activity.fileCleaner.queryClips();
        int size = records.size();
        int position = 0;
        while (position < size) {
            Object item = records.get(position);
            position++;
            MediaFileInfo record = (MediaFileInfo) item;
            // A record is kept only when its hasAudio equals selected and isVideo is false. For
            // example, with selected true, a record with hasAudio true and isVideo false is kept.
            if (record.hasAudio == this.selected && !record.isVideo) {
                items.add(record);
            }
        }
        // The list is posted even when it is empty, so the refresher always runs.
        activity.runOnUiThread(new VideoListRefresher(activity, this.index, this.layout, items, this.selected));
    }
}
