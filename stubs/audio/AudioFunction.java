// Stand-in for a library kind-function; kind 17 runs its call when the previous step is done (the camera
// provider start-up).
package audio;

import concurrent.ObservableFuture;
import futures.AsyncFunction;

public class AudioFunction implements AsyncFunction {
    public final int kind;
    public final Object target;

    public AudioFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public ObservableFuture apply(Object input) {
        return ((io.TaggedCall) target).call();
    }
}
