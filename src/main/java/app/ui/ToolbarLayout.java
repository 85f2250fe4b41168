/*
 * A frame layout that moves its second child upward after normal layout so it clears the first.
 * Child 0 is the status view and child 1 is the toolbar. Both must exist, because getChildAt
 * returns null for a missing child.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.torravik.jiluyi.MainActivity;

public final class ToolbarLayout extends FrameLayout {
    public final MainActivity activity;

    public ToolbarLayout(MainActivity activity, MainActivity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View statusView = getChildAt(0);
        View toolbarView = getChildAt(1);
        // Push the toolbar above the status view when the two would overlap
        if (statusView.getVisibility() == 0 &&
                statusView.getRight() + ((MainActivity) this.activity).dp(12) > toolbarView.getLeft() &&
                statusView.getLeft() < toolbarView.getRight()) {
            // Example: with toolbar bottom 500, status top 480 and dp(12)=36, min(500, 444) gives
            // 444. The toolbar moves up and keeps its measured height, and it is never moved down.
            int targetBottom = Math.min(toolbarView.getBottom(), statusView.getTop() - ((MainActivity) this.activity).dp(12));
            toolbarView.layout(toolbarView.getLeft(), targetBottom - toolbarView.getMeasuredHeight(), toolbarView.getRight(), targetBottom);
        }
    }
}
