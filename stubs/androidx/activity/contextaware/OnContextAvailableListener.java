// Stand-in for AppCompatActivity's OnContextAvailableListener: when the activity's context is available (start of
// onCreate) it runs the AppCompat delegate's onCreate.
package androidx.activity.contextaware;

import androidx.appcompat.app.AppCompatActivity;

public final class OnContextAvailableListener {
    public final AppCompatActivity activity;

    public OnContextAvailableListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Takes no Context, unlike the androidx interface method onContextAvailable(Context).
     */
    public final void onContextAvailable() {
        activity.delegate.onCreate();
    }
}
