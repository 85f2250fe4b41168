// Stand-in for a library kind-function; kind 18 maps the start-up result through its adapter (the camera
// provider start-up).
package callbacks;

import concurrent.ObservableFuture;
import futures.AsyncFunction;
import futures.FutureUtils;

public class TaggedFunction implements AsyncFunction {
    public final int kind;
    public final Object target;

    public TaggedFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public ObservableFuture apply(Object input) {
        return FutureUtils.immediate(((adapters.FunctionAdapter) target).apply(input));
    }
}
