// Stand-in for the camera library's future chain: a settable future that runs listeners when done.
package futures;

import concurrent.ObservableFuture;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ChainedFuture implements ObservableFuture {
    private final CompletableFuture<Object> state = new CompletableFuture<>();

    // A missing source counts as one that already finished without a value.
    public static ChainedFuture from(ObservableFuture source) {
        if (source instanceof ChainedFuture) {
            return (ChainedFuture) source;
        }
        ChainedFuture chained = new ChainedFuture();
        if (source == null) {
            chained.set(null);
        } else {
            FutureUtils.propagate(source, chained);
        }
        return chained;
    }

    public boolean set(Object value) {
        return state.complete(value);
    }

    public boolean setException(Throwable error) {
        return state.completeExceptionally(error);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        state.whenComplete((value, error) -> executor.execute(listener));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return state.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return state.isCancelled();
    }

    @Override
    public boolean isDone() {
        return state.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return state.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return state.get(timeout, unit);
    }
}
