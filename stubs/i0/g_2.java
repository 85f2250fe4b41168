// Stand-in for a minified CameraX class (i0.g_2, a sequential executor): compile-only, only the members the app code touches.
package i0;

import java.util.concurrent.Executor;

public class g_2 implements Executor {
    /**
     * The task never runs; an Executor runs it.
     */
    @Override
    public void execute(Runnable command) {
    }
}
