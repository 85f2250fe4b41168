// Stand-in for the LifecycleEventObserver ActivityResultRegistry.register adds : the callback is
// active from ON_START to ON_STOP; ON_DESTROY unregisters the key.
package androidx.activity.result;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.activity.result.contract.ActivityResultContracts;

public final class ActivityResultObserver implements LifecycleEventObserver {
    public final ActivityResultRegistry registry;
    public final String key;
    public final ActivityResultCallback callback;
    public final ActivityResultContracts contract;

    public ActivityResultObserver(ActivityResultRegistry registry, String key, ActivityResultCallback callback, ActivityResultContracts contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            registry.activate(this);
        } else if (event == Lifecycle.Event.ON_STOP) {
            registry.activeCallbacks.remove(key);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            registry.unregister(key);
        }
    }
}
