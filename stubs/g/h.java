// Stand-in for androidx.appcompat AppCompatActivity with its ComponentActivity base (minified g.h), over
// android.app.Activity: R = saved-state controller (R.Q the SavedStateRegistry), W = ActivityResultRegistry,
// V = request-key counter, O = LifecycleRegistry fed from the activity's own lifecycle callbacks (ON_CREATE,
// ON_START, ON_RESUME after the activity's method, ON_PAUSE, ON_STOP, ON_DESTROY before it), g(listener) =
// addOnContextAvailableListener, h() = OnBackPressedDispatcher.
// R is package-private on purpose: a public/protected field R would be inherited by MainActivity and obscure
// its resource class (every R.drawable.* there); code outside reaches the registry by getSavedStateRegistry().
package g;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class h extends Activity implements LifecycleOwner {
    final b1.f_2 R = new b1.f_2(this, new b1.f_2());
    public final a.n_2 W = new a.n_2(this);
    public final AtomicInteger V = new AtomicInteger();
    public final androidx.lifecycle.v_2 O = new androidx.lifecycle.v_2(this);
    public final a0_2 delegate = new a0_2(this);
    private final ArrayList<g_2> contextListeners = new ArrayList<>();
    private final a.OnBackPressedDispatcher backDispatcher = new a.OnBackPressedDispatcher(() -> super.onBackPressed());

    public h() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
                O.d(androidx.lifecycle.n_2.ON_CREATE);
            }

            @Override
            public void onActivityPostStarted(Activity activity) {
                O.d(androidx.lifecycle.n_2.ON_START);
            }

            @Override
            public void onActivityPostResumed(Activity activity) {
                O.d(androidx.lifecycle.n_2.ON_RESUME);
            }

            @Override
            public void onActivityPrePaused(Activity activity) {
                O.d(androidx.lifecycle.n_2.ON_PAUSE);
            }

            @Override
            public void onActivityPreStopped(Activity activity) {
                O.d(androidx.lifecycle.n_2.ON_STOP);
            }

            @Override
            public void onActivityPreDestroyed(Activity activity) {
                O.d(androidx.lifecycle.n_2.ON_DESTROY);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return O;
    }

    /** The SavedStateRegistry (R.Q). */
    public final Object getSavedStateRegistry() {
        return R.Q;
    }

    public final void g(g_2 listener) {
        contextListeners.add(listener);
    }

    public final a.OnBackPressedDispatcher h() {
        return backDispatcher;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (g_2 listener : new ArrayList<>(contextListeners)) listener.a();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    public void onBackPressed() {
        backDispatcher.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intent data = new Intent()
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions)
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", grantResults);
        if (!W.dispatchResult(requestCode, -1, data)) super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!W.dispatchResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }
}
