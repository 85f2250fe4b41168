// Stand-in for an async function of the futures helpers.
package futures;

import concurrent.ObservableFuture;

public interface AsyncFunction {
    ObservableFuture apply(Object input) throws Exception;
}
