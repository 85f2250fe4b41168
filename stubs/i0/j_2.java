// Stand-in for a minified CameraX class (i0.j_2): compile-only, only the members the app code touches.
package i0;

import java.util.concurrent.Executor;

public class j_2 implements Executor {
    /**
     * The task never runs; an Executor runs it.
     */
    @Override
    public void execute(Runnable command) {
    }
}
