// Stand-in for androidx.lifecycle LifecycleRegistry over the real Lifecycle of lifecycle-common. Observers get
// the events of each state change on the caller's thread; one added late is brought up to the current state first.
package androidx.lifecycle;

import java.util.ArrayList;

public class LifecycleRegistry extends Lifecycle {
    private State state = State.INITIALIZED;
    public final LifecycleOwner owner;
    public final ArrayList<LifecycleObserver> observers = new ArrayList<>();

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.contains(observer)) return;
        observers.add(observer);
        // Brought up step by step to the current state, as the registry does for a late observer.
        if (state == State.DESTROYED) return;
        if (state.compareTo(State.CREATED) >= 0) send(observer, Event.ON_CREATE);
        if (state.compareTo(State.STARTED) >= 0 && observers.contains(observer)) send(observer, Event.ON_START);
        if (state.compareTo(State.RESUMED) >= 0 && observers.contains(observer)) send(observer, Event.ON_RESUME);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        State target = switch (event) {
            case ON_CREATE, ON_STOP -> State.CREATED;
            case ON_START, ON_PAUSE -> State.STARTED;
            case ON_RESUME -> State.RESUMED;
            case ON_DESTROY -> State.DESTROYED;
            default -> throw new IllegalArgumentException("ON_ANY is not a real event");
        };
        // As the registry does: an event that leaves the state as it is sends nothing; a jump of several
        // states sends each step's event in order.
        if (state == State.DESTROYED) return;
        while (state != target) {
            Event step;
            if (state.compareTo(target) < 0) {
                step = state == State.INITIALIZED ? Event.ON_CREATE : state == State.CREATED ? Event.ON_START : Event.ON_RESUME;
                state = State.values()[state.ordinal() + 1];
            } else {
                step = state == State.RESUMED ? Event.ON_PAUSE : state == State.STARTED ? Event.ON_STOP : Event.ON_DESTROY;
                state = state == State.CREATED ? State.DESTROYED : State.values()[state.ordinal() - 1];
            }
            for (LifecycleObserver observer : new ArrayList<>(observers)) {
                if (observers.contains(observer)) send(observer, step);
            }
        }
    }

    private void send(LifecycleObserver observer, Event event) {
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
        if (observer instanceof LifecycleEventObserver o) o.onStateChanged(owner, event);
    }
}
