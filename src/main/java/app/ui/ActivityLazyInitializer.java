/*
 * Builds one lazily created value per activity, chosen by kind. Kind 0 builds an s0_2 from the
 * activity's application, the activity and its intent extras. Kind 1 calls reportFullyDrawn. Kind
 * 2 builds a DrawReporter. Any other kind builds an ActivityHolder and, on API 33 and above, hooks
 * it to the activity lifecycle on the main thread.
 */
package app.ui;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.s0_2;

public final class ActivityLazyInitializer extends runtime.ArityFunction implements functions.Producer {
    public final int kind;
    public final host.HostActivity activity;

    public ActivityLazyInitializer(host.HostActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override // functions.Producer
    public final Object produce() {
        switch (this.kind) {
            case 0:
                host.HostActivity hostActivity = this.activity;
                // Extras are null when the activity has no intent, so getExtras is only called on
                // a non-null intent.
                return new s0_2(hostActivity.getApplication(), hostActivity, hostActivity.getIntent() != null ? hostActivity.getIntent().getExtras() : null);
            case 1:
                this.activity.reportFullyDrawn();
                return common.VoidResult.INSTANCE;
            case 2:
                host.HostActivity reportingActivity = this.activity;
                // The reporter gets a new kind-1 instance as its action; running that action calls
                // reportFullyDrawn and returns VoidResult.INSTANCE.
                return new DrawReporter(reportingActivity.reportExecutor, new ActivityLazyInitializer(reportingActivity, 1));
            default:
                host.HostActivity ownerActivity = this.activity;
                ActivityHolder activityHolder = new ActivityHolder(new ActivityCallback(ownerActivity, 1));
                // Below API 33 the holder is returned without any lifecycle observer being added.
                if (Build.VERSION.SDK_INT >= 33) {
                    // The registration has to happen on the main thread.
                    if (!runtime.Checks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        // Off the main thread, a MainThreadTask is posted to the main looper
                        // instead of the observer being added here.
                        new Handler(Looper.getMainLooper()).post(new MainThreadTask(ownerActivity, activityHolder, 0));
                    } else {
                        ownerActivity.lifecycleRegistry.addObserver(new LifecycleHook(activityHolder, ownerActivity));
                    }
                }
                return activityHolder;
        }
    }
}
