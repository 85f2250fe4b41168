/*
 * Pages a video list: a tap removes the load-more button and asks the activity to append the next
 * batch of items into the same container.
 */
package app.ui.action;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.torravik.jiluyi.MainActivity;

import java.util.ArrayList;

public final class LoadMoreClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final LinearLayout container;
    public final MaterialButton button;
    public final ArrayList items;
    public final int offset;
    public final int version;

    public LoadMoreClickListener(MainActivity activity, LinearLayout linearLayout, MaterialButton materialButton, ArrayList arrayList, int i, int i2) {
        this.activity = activity;
        this.container = linearLayout;
        this.button = materialButton;
        this.items = arrayList;
        this.offset = i;
        this.version = i2;
    }

    @Override
    public final void onClick(View view) {
        LinearLayout container = this.container;
        container.removeView(this.button);
        // The next batch starts 30 past this button's offset, so a button made at offset 0 asks
        // for items from index 30; version is passed on unchanged.
        this.activity.appendVideoItems(container, this.items, this.offset + 30, this.version);
    }
}
