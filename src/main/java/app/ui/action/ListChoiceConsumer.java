/*
 * Turns the index picked in a list dialog into a DispatchRunnable of type 2 over the captured
 * list, run through confirmThenRun with false as its flag.
 */
package app.ui.action;

import app.ui.DispatchRunnable;
import com.torravik.jiluyi.MainActivity;

import java.util.List;
import java.util.function.IntConsumer;

public final class ListChoiceConsumer implements IntConsumer {
    public final MainActivity activity;
    public final List items;

    public ListChoiceConsumer(MainActivity activity, List list) {
        this.activity = activity;
        this.items = list;
    }

    @Override
    public final void accept(int i) {
        MainActivity activity = this.activity;
        activity.confirmThenRun(new DispatchRunnable(activity, this.items, i, 2), false);
    }
}
