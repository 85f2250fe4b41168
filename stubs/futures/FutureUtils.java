// Stand-in for the camera library's futures helpers: the calls the camera provider start-up makes.
package futures;

import concurrent.ObservableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class FutureUtils {
    public static AsyncTransform transformAsync(ObservableFuture input, AsyncFunction function, Executor executor) {
        // Cancelling this output does not cancel the input, unlike Guava's transformAsync.
        AsyncTransform output = new AsyncTransform();
        input.addListener(() -> {
            try {
                propagate(function.apply(input.get()), output);
            } catch (ExecutionException e) {
                output.setException(e.getCause());
            } catch (Throwable e) {
                output.setException(e);
            }
        }, executor);
        return output;
    }

    public static void addCallback(ObservableFuture future, FutureCallback callback, Executor executor) {
        future.addListener(() -> {
            Object result;
            try {
                result = future.get();
            } catch (ExecutionException e) {
                callback.onFailure(e.getCause());
                return;
            } catch (Throwable e) {
                callback.onFailure(e);
                return;
            }
            callback.onSuccess(result);
        }, executor);
    }

    // Cancelling the returned future leaves the source running.
    public static ObservableFuture nonCancelling(ObservableFuture future) {
        ChainedFuture output = new ChainedFuture();
        propagate(future, output);
        return output;
    }

    public static ChainedFuture immediate(Object value) {
        ChainedFuture output = new ChainedFuture();
        output.set(value);
        return output;
    }

    static void propagate(ObservableFuture from, ChainedFuture to) {
        from.addListener(() -> {
            try {
                to.set(from.get());
            } catch (ExecutionException e) {
                to.setException(e.getCause());
            } catch (Throwable e) {
                to.setException(e);
            }
        }, Runnable::run);
    }
}
