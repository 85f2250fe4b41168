package app.ui;

import android.widget.LinearLayout;

import com.torravik.jiluyi.MainActivity;

import java.util.ArrayList;

import media.VideoRecord;

/**
 * Collects the records whose emergency flag equals selected, then hands them to
 * RecordListRenderer.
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
        int background = MainActivity.colorBackground;
        ArrayList items = new ArrayList();
        MainActivity activity = (MainActivity) this.activity;
        ArrayList<VideoRecord> records = activity.fileCleaner.listRecords();
        int size = records.size();
        int position = 0;
        while (position < size) {
            Object item = records.get(position);
            position++;
            VideoRecord record = (VideoRecord) item;
            // Hidden records are always excluded. selected=true keeps only emergency clips and
            // false keeps only normal ones.
            if (record.emergency == this.selected && !record.hidden) {
                items.add(record);
            }
        }
        // The renderer runs through runOnUiThread, so views are touched only on the UI thread even
        // when this task runs elsewhere.
        activity.runOnUiThread(new RecordListRenderer(activity, this.index, this.layout, items, this.selected));
    }
}
