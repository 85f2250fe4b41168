// Stand-in for EmojiCompat's background metadata load task (kind 12, compile only).
package app.support;

public class DownloadCheckTask implements Runnable {
    public DownloadCheckTask(Object owner, Object callback, Object executor, int kind) {
    }

    @Override
    public void run() {
    }
}
