// Stand-in for ActivityResultRegistry's per-key LifecycleContainer: the lifecycle and the observers added to it
// for this key.
package androidx.activity.result;

import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;

public final class LifecycleContainer {
    public final LifecycleRegistry lifecycle;
    public final ArrayList observers = new ArrayList();

    public LifecycleContainer(LifecycleRegistry lifecycle) {
        this.lifecycle = lifecycle;
    }
}
