// Stand-in for the LifecycleEventObserver ActivityResultRegistry.register adds (minified c.c_2): the callback is
// active from ON_START to ON_STOP; ON_DESTROY unregisters the key.
package c;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class c_2 implements LifecycleEventObserver {
    public final a.n_2 registry;
    public final String key;
    public final b_2 callback;
    public final d.b_2 contract;

    public c_2(a.n_2 registry, String key, b_2 callback, d.b_2 contract) {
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
