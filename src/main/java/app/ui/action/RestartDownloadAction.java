/*
 * A Runnable that branches on type: type 0 reads MainActivity.colorBackground into a local, type 1
 * reads UpdateManager.executor into a local, each then returning, and any other type returns at
 * once.
 */
package app.ui.action;

import com.torravik.jiluyi.MainActivity;
import app.update.UpdateManager;

import java.util.concurrent.ExecutorService;

public final class RestartDownloadAction implements Runnable {
    public final int type;

    public RestartDownloadAction(int i) {
        this.type = i;
    }

    private final void extracted() {
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                int i = MainActivity.colorBackground;
                return;
            }
            case 1: {
                ExecutorService executor = UpdateManager.executor;
                return;
            }
            default:
                return;
        }
    }
}
