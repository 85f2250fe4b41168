// Stand-in for a future callback of the futures helpers.
package futures;

public interface FutureCallback {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
