// Stand-in for a library callback/helper type shared by TaskRunnable and app.ui.DispatchRunnable:
// EmojiCompat's metadata-loader callback role (onLoaded/onFailed, compile only) and the camera library's
// direct executor (defaultExecutor).
package core;

public class HeartbeatApi {
    // app.ui.DispatchRunnable 3: the camera library's direct executor.
    public static TaskExecutor defaultExecutor() {
        return new TaskExecutor();
    }

    public void onLoaded(emoji.FontMetadata metadata) {
    }

    public void onFailed(Throwable t) {
    }
}
