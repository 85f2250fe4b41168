// Stand-in for the futures FutureCallback interface (compile only).
package app.futures;

public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable t);
}
