/*
 * Applies a finished video list load to the page. Results from an older load or arriving after the
 * activity is destroyed are dropped, an empty list shows a centered placeholder, and otherwise
 * rows are appended starting from the first item.
 */
package app.ui.action;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravik.jiluyi.MainActivity;

import java.util.ArrayList;

/**
 * Fills the list container with loaded videos. The version must still equal activity.renderGeneration
 * at run time.
 */
public final class VideoListRefresher implements Runnable {
    public final MainActivity activity;
    public final int version;
    public final LinearLayout container;
    public final ArrayList items;
    public final boolean emergency;

    public VideoListRefresher(MainActivity activity, int i, LinearLayout linearLayout, ArrayList arrayList, boolean z) {
        this.activity = activity;
        this.version = i;
        this.container = linearLayout;
        this.items = arrayList;
        this.emergency = z;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        int i = activity.renderGeneration;
        int i2 = this.version;
        // Skip stale results from an older page load
        if (i2 != i) {
            return;
        }
        // A destroyed activity must not get new views, so the result is discarded.
        if (activity.isDestroyed()) {
            return;
        }
        LinearLayout linearLayout = this.container;
        // The container is cleared first so whatever it held before is replaced rather than added
        // to.
        linearLayout.removeAllViews();
        ArrayList arrayList = this.items;
        if (arrayList.isEmpty()) {
            // The placeholder text depends on whether this list shows emergency clips or loop
            // recordings.
            boolean z = this.emergency;
            String str = "暂无循环录像";
            if (z) {
                str = "暂无紧急视频";
            }
            TextView textViewCreateText = activity.createTextView(str, 17, MainActivity.colorMuted, false);
            textViewCreateText.setGravity(Gravity.CENTER);
            int iDp = activity.dp(160);
            // The placeholder spans the full width with a height of dp(160).
            linearLayout.addView(textViewCreateText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iDp));
            return;
        }
        // Offset 0 starts from the first item, and the checked version is handed on for later
        // batches.
        activity.appendVideoItems(linearLayout, arrayList, 0, i2);
    }
}
