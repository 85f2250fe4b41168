package app.ui.action;

import android.view.View;

import com.torravik.jiluyi.MainActivity;

/**
 * Both types behave the same: the click runs the stored action and ignores the clicked view.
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
                int c = MainActivity.colorBackground;
                this.action.run();
                return;
            default:
                int c2 = MainActivity.colorBackground;
                this.action.run();
                return;
        }
    }
}
