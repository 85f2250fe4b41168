// Stand-in for CameraX's overlay processor on a handler thread: an Executor over the handler.
package executors;

import android.os.Handler;

import java.util.concurrent.Executor;

import surface.SurfaceSink;

public class HandlerExecutor extends u0.c_2 implements Executor {
    public final Handler handler;
    public final SurfaceSink surfaceSink = new SurfaceSink();

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
