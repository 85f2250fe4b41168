// Stand-in for androidx.lifecycle's ServiceLifecycleDispatcher (named spec.MutableSpec by the app):
// a lifecycle registry for a Service, driven by the events the service dispatches.
package spec;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public final class MutableSpec {
    public final LifecycleRegistry registry;

    public MutableSpec(LifecycleOwner owner) {
        registry = new LifecycleRegistry(owner);
    }

    /**
     * Like the registry, an event that leaves the state unchanged (a second ON_START) is dropped.
     */
    public void dispatchEvent(Lifecycle.Event event) {
        // Handles the event at once; the library posts it to a Handler.
        if (event.getTargetState() != registry.getCurrentState()) {
            registry.handleLifecycleEvent(event);
        }
    }
}
