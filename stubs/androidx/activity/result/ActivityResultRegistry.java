// Stand-in for androidx.activity ActivityResultRegistry as ComponentActivity builds it. A launch asks the activity for the permissions
// (Activity.requestPermissions); the activity's onRequestPermissionsResult comes back through dispatchResult,
// which hands the parsed result to the callback that is active (STARTED) or keeps it until it is.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

import androidx.activity.result.contract.ActivityResultContracts;

public class ActivityResultRegistry {
    public final Activity activity;
    public final HashMap<Integer, String> rcToKey = new HashMap<>();
    public final HashMap<String, Integer> keyToRc = new HashMap<>();
    public final LinkedHashMap<String, LifecycleContainer> keyToLifecycleContainers = new LinkedHashMap<>();
    public final HashMap<String, ActivityResultObserver> activeCallbacks = new HashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    public final HashMap<String, Object> parsedPendingResults = new HashMap<>();
    public final HashMap<String, Object[]> pendingResults = new HashMap<>();
    private final Random random = new Random();

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    public final void registerKey(String key) {
        if (keyToRc.get(key) != null) return;
        int rc = random.nextInt(2147418112) + 65536;
        while (rcToKey.containsKey(rc)) rc = random.nextInt(2147418112) + 65536;
        rcToKey.put(rc, key);
        keyToRc.put(key, rc);
    }

    public final void launch(String key, ActivityResultContracts contract, Object input) {
        Integer rc = keyToRc.get(key);
        if (rc == null) {
            throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract "
                    + contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
        launchedKeys.add(key);
        try {
            // Unlike ComponentActivity's registry, this never asks the contract for a synchronous
            // result first, so even permissions already granted go through requestPermissions. It
            // also has no intent-sender branch and passes no options bundle.
            Intent intent = contract.createIntent(activity, input);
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
        ActivityResultObserver active = activeCallbacks.get(key);
        if (active != null && launchedKeys.contains(key)) {
            active.callback.onActivityResult(active.contract.parseResult(resultCode, data));
            launchedKeys.remove(key);
        } else {
            parsedPendingResults.remove(key);
            pendingResults.put(key, new Object[]{resultCode, data});
        }
        return true;
    }

    /** On STARTED: the callback becomes active and gets any result that came while it was not. */
    public final void activate(ActivityResultObserver observer) {
        String key = observer.key;
        activeCallbacks.put(key, observer);
        if (parsedPendingResults.containsKey(key)) {
            Object parsed = parsedPendingResults.remove(key);
            observer.callback.onActivityResult(parsed);
        }
        Object[] pending = pendingResults.remove(key);
        if (pending != null) {
            launchedKeys.remove(key);
            observer.callback.onActivityResult(observer.contract.parseResult((Integer) pending[0], (Intent) pending[1]));
        }
    }

    public final void unregister(String key) {
        if (!launchedKeys.contains(key)) {
            Integer rc = keyToRc.remove(key);
            if (rc != null) rcToKey.remove(rc);
        }
        activeCallbacks.remove(key);
        // androidx logs a warning before dropping a pending result here; this stub drops parsed
        // and raw pending results silently.
        parsedPendingResults.remove(key);
        pendingResults.remove(key);
        LifecycleContainer container = keyToLifecycleContainers.remove(key);
        if (container != null) {
            for (Object observer : container.observers) container.lifecycle.removeObserver((androidx.lifecycle.LifecycleObserver) observer);
            container.observers.clear();
        }
    }
}
