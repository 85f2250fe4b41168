// Stand-in for a media library event dispatcher: compile-only.
package media;

public class EventDispatcher {
    public void dispatchPayload(int index, payload.MediaPayload payload) {
    }

    public void dispatchState(int index, StateEvent event) {
    }
}
