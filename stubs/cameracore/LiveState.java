// Stand-in for the LiveData that CameraX hands out (camera state, zoom state): observe,
// removeObservers and getValue as the app calls them; setValue is how the device publishes.
package cameracore;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LiveState {
    private final LinkedHashMap<Observer, LifecycleOwner> observers = new LinkedHashMap<>();
    private Object value;

    public LiveState(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Unlike LiveData, an owner that only reaches STARTED later is not sent the current value, and
     * an owner observed while DESTROYED stays registered as long as the value is null.
     */
    public void observe(LifecycleOwner owner, Observer observer) {
        observers.put(observer, owner);
        if (value != null) {
            dispatch(observer, owner);
        }
    }

    public void removeObservers(LifecycleOwner owner) {
        observers.values().removeIf(o -> o == owner);
    }

    public void setValue(Object value) {
        this.value = value;
        for (Map.Entry<Observer, LifecycleOwner> entry : new ArrayList<>(observers.entrySet())) {
            dispatch(entry.getKey(), entry.getValue());
        }
    }

    // Like LiveData: only owners at least STARTED get values; destroyed owners are dropped.
    private void dispatch(Observer observer, LifecycleOwner owner) {
        Lifecycle.State state = owner.getLifecycle().getCurrentState();
        if (state == Lifecycle.State.DESTROYED) {
            observers.remove(observer);
        } else if (state.isAtLeast(Lifecycle.State.STARTED)) {
            observer.onChanged(value);
        }
    }
}
