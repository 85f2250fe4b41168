// Stand-in for androidx.appcompat AppCompatDelegateImpl (minified g.a0_2): the activity's delegate. It joins
// n_2.U when the activity is created, leaves it when destroyed, and l(...) (applyDayNight) puts the default
// night mode into the activity's resources configuration (uiMode night bits).
package g;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.lang.ref.WeakReference;

public final class a0_2 extends n_2 {
    public final Activity activity;
    private WeakReference<n_2> self;

    public a0_2(Activity activity) {
        this.activity = activity;
    }

    /** Returns true when the configuration changed. */
    public final boolean l(boolean allowRecreation, boolean isLocal) {
        int mode = P;
        Resources resources = activity.getResources();
        int current = resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        int wanted = mode == 2 ? Configuration.UI_MODE_NIGHT_YES : mode == 1 ? Configuration.UI_MODE_NIGHT_NO
                : activity.getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (current == wanted) return false;
        Configuration config = new Configuration(resources.getConfiguration());
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | wanted;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return true;
    }

    /** The delegate's onCreate: joins the active delegates and applies the night mode. */
    public final void onCreate() {
        synchronized (V) {
            self = new WeakReference<>(this);
            U.add(self);
        }
        l(false, true);
    }

    public final void onDestroy() {
        synchronized (V) {
            U.remove(self);
        }
    }
}
