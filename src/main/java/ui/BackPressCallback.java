/*
 * Back handling is decided by activity.currentPage alone.
 */
package ui;

import com.torravik.jiluyi.MainActivity;

/**
 * Back off the record page goes one page back (goBack). On the record page the press is handed
 * on to the activity's default back behaviour.
 */
public final class BackPressCallback extends androidx.activity.OnBackPressedCallback {
    public final MainActivity activity;

    public BackPressCallback(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        if (!"record".equals(activity.currentPage)) {
            activity.goBack();
            return;
        }
        // Disabling around the dispatcher call makes the dispatcher skip this callback and reach
        // the next handler; without it, the call would come straight back here endlessly.
        // Re-enabling afterwards keeps later presses on other pages handled here.
        setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        setEnabled(true);
    }
}
