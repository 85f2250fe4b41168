// Stand-in for a library kind-callback shared by TaskRunnable and app.ui.DispatchRunnable: the fields
// TaskRunnable reads (listener, extra).
package callbacks;

public class TaggedCallback implements futures.FutureCallback {
    public Object listener;
    public Object extra;

    // app.ui.DispatchRunnable 3 (kind 17): the camera runtime start-up callback; the runtime stand-in
    // keeps no state, so nothing is left to record.
    public TaggedCallback(Object holder, Object runtime, Object context, int kind) {
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable error) {
    }
}
