// Stand-in for a futures-library cancellable task (compile only): cancel() and the static perform
// that TaskRunnable kind 1 calls.
package app.control;

public class RestartDownloadAction {
    public void cancel() {
    }

    public static void perform(RestartDownloadAction action) {
    }
}
