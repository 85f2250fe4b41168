// Stand-in for a listenable future (the camera provider start-up chain): a Future with listeners.
package concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ObservableFuture extends Future {
    void addListener(Runnable listener, Executor executor);
}
