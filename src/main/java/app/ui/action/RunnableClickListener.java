package app.ui.action;

import android.view.View;

/**
 * Runs the given Runnable when the view is clicked; both branches of the switch do the same thing,
 * so type does not change the result.
 */
public final class RunnableClickListener implements View.OnClickListener {
    public final int type;
    public final Runnable action;

    public RunnableClickListener(Runnable runnable, int i) {
        this.type = i;
        this.action = runnable;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.action.run();
                return;
            default:
                this.action.run();
                return;
        }
    }
}
