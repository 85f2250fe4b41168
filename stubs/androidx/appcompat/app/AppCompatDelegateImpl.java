// Stand-in for androidx.appcompat AppCompatDelegateImpl: the activity's delegate. It joins the active delegates
// when the activity is created, leaves them when destroyed, and applyDayNight puts the default night mode into
// the activity's resources configuration (uiMode night bits).
package androidx.appcompat.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.lang.ref.WeakReference;

public final class AppCompatDelegateImpl extends AppCompatDelegate {
    public final Activity activity;
    private WeakReference<AppCompatDelegate> self;

    public AppCompatDelegateImpl(Activity activity) {
        this.activity = activity;
    }

    /** Returns true when the configuration changed. */
    public final boolean applyDayNight(boolean allowRecreation, boolean isLocal) {
        // Both arguments are ignored, and modes other than 1 or 2 follow the application's
        // configuration; a change only updates the resources, where the library can recreate the
        // activity.
        int mode = sDefaultNightMode;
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
        synchronized (sActivityDelegatesLock) {
            self = new WeakReference<>(this);
            sActivityDelegates.add(self);
        }
        applyDayNight(false, true);
    }

    public final void onDestroy() {
        synchronized (sActivityDelegatesLock) {
            sActivityDelegates.remove(self);
        }
    }
}
