// Stand-in for androidx.activity ActivityResultRegistry as ComponentActivity builds it (minified a.n_2):
// c = key -> c.e_2 lifecycle container, d(key) = registerKey. A launch asks the activity for the permissions
// (Activity.requestPermissions); the activity's onRequestPermissionsResult comes back through dispatchResult,
// which hands the parsed result to the callback that is active (STARTED) or keeps it until it is.
package a;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

public class n_2 {
    public final Activity activity;
    public final HashMap<Integer, String> rcToKey = new HashMap<>();
    public final HashMap<String, Integer> keyToRc = new HashMap<>();
    public final LinkedHashMap<String, c.e_2> c = new LinkedHashMap<>();
    public final HashMap<String, c.c_2> activeCallbacks = new HashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    public final HashMap<String, Object> parsedPendingResults = new HashMap<>();
    public final HashMap<String, Object[]> pendingResults = new HashMap<>();
    private final Random random = new Random();

    public n_2(Activity activity) {
        this.activity = activity;
    }

    public final void d(String key) {
        if (keyToRc.get(key) != null) return;
        int rc = random.nextInt(2147418112) + 65536;
        while (rcToKey.containsKey(rc)) rc = random.nextInt(2147418112) + 65536;
        rcToKey.put(rc, key);
        keyToRc.put(key, rc);
    }

    public final void launch(String key, d.b_2 contract, Object input) {
        Integer rc = keyToRc.get(key);
        if (rc == null) {
            throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract "
                    + contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
        launchedKeys.add(key);
        try {
            Intent intent = contract.a(activity, input);
            if ("androidx.activity.result.contract.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                activity.requestPermissions(intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS"), rc);
            } else {
                activity.startActivityForResult(intent, rc);
            }
        } catch (RuntimeException e) {
            launchedKeys.remove(key);
            throw e;
        }
    }

    /** Returns false when the request code is not one of this registry's. */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = rcToKey.get(requestCode);
        if (key == null) return false;
        c.c_2 active = activeCallbacks.get(key);
        if (active != null && launchedKeys.contains(key)) {
            active.callback.a(active.contract.b(resultCode, data));
            launchedKeys.remove(key);
        } else {
            parsedPendingResults.remove(key);
            pendingResults.put(key, new Object[]{resultCode, data});
        }
        return true;
    }

    /** On STARTED: the callback becomes active and gets any result that came while it was not. */
    public final void activate(c.c_2 observer) {
        String key = observer.key;
        activeCallbacks.put(key, observer);
        if (parsedPendingResults.containsKey(key)) {
            Object parsed = parsedPendingResults.remove(key);
            observer.callback.a(parsed);
        }
        Object[] pending = pendingResults.remove(key);
        if (pending != null) {
            launchedKeys.remove(key);
            observer.callback.a(observer.contract.b((Integer) pending[0], (Intent) pending[1]));
        }
    }

    public final void unregister(String key) {
        if (!launchedKeys.contains(key)) {
            Integer rc = keyToRc.remove(key);
            if (rc != null) rcToKey.remove(rc);
        }
        activeCallbacks.remove(key);
        parsedPendingResults.remove(key);
        pendingResults.remove(key);
        c.e_2 container = c.remove(key);
        if (container != null) {
            for (Object observer : container.b) container.a.removeObserver((androidx.lifecycle.LifecycleObserver) observer);
            container.b.clear();
        }
    }
}
