// Stand-in for androidx.lifecycle LifecycleRegistry (minified v_2) over the real Lifecycle of lifecycle-common:
// c = current state, a(observer) = addObserver, d(event) = handleLifecycleEvent. Observers get the events of
// each state change on the caller's thread; one added late is brought up to the current state first.
package androidx.lifecycle;

import java.util.ArrayList;

public class v_2 extends Lifecycle {
    public o_2 c = o_2.INITIALIZED;
    public final LifecycleOwner owner;
    public final ArrayList<LifecycleObserver> observers = new ArrayList<>();

    public v_2(LifecycleOwner owner) {
        this.owner = owner;
    }

    public final void a(LifecycleObserver observer) {
        addObserver(observer);
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.contains(observer)) return;
        observers.add(observer);
        // Brought up step by step to the current state, as the registry does for a late observer.
        if (c == o_2.DESTROYED) return;
        if (c.compareTo(o_2.CREATED) >= 0) send(observer, n_2.ON_CREATE);
        if (c.compareTo(o_2.STARTED) >= 0 && observers.contains(observer)) send(observer, n_2.ON_START);
        if (c.compareTo(o_2.RESUMED) >= 0 && observers.contains(observer)) send(observer, n_2.ON_RESUME);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public Lifecycle.State getCurrentState() {
        return Lifecycle.State.valueOf(c.name());
    }

    public void d(n_2 event) {
        o_2 target = switch (event) {
            case ON_CREATE, ON_STOP -> o_2.CREATED;
            case ON_START, ON_PAUSE -> o_2.STARTED;
            case ON_RESUME -> o_2.RESUMED;
            case ON_DESTROY -> o_2.DESTROYED;
            default -> throw new IllegalArgumentException("ON_ANY is not a real event");
        };
        // As the registry does: an event that leaves the state as it is sends nothing; a jump of several
        // states sends each step's event in order.
        if (c == o_2.DESTROYED) return;
        while (c != target) {
            n_2 step;
            if (c.compareTo(target) < 0) {
                step = c == o_2.INITIALIZED ? n_2.ON_CREATE : c == o_2.CREATED ? n_2.ON_START : n_2.ON_RESUME;
                c = o_2.values()[c.ordinal() + 1];
            } else {
                step = c == o_2.RESUMED ? n_2.ON_PAUSE : c == o_2.STARTED ? n_2.ON_STOP : n_2.ON_DESTROY;
                c = c == o_2.CREATED ? o_2.DESTROYED : o_2.values()[c.ordinal() - 1];
            }
            for (LifecycleObserver observer : new ArrayList<>(observers)) {
                if (observers.contains(observer)) send(observer, step);
            }
        }
    }

    private void send(LifecycleObserver observer, n_2 event) {
        Lifecycle.Event real = Lifecycle.Event.valueOf(event.name());
        if (observer instanceof DefaultLifecycleObserver o) {
            switch (event) {
                case ON_CREATE -> o.onCreate(owner);
                case ON_START -> o.onStart(owner);
                case ON_RESUME -> o.onResume(owner);
                case ON_PAUSE -> o.onPause(owner);
                case ON_STOP -> o.onStop(owner);
                case ON_DESTROY -> o.onDestroy(owner);
                default -> { }
            }
        }
        if (observer instanceof LifecycleEventObserver o) o.onStateChanged(owner, real);
    }
}
