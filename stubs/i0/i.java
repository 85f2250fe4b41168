// Stand-in for a minified CameraX class (i0.i, the executor helpers (t() = main thread executor)): compile-only, only the members the app code touches.
package i0;

import java.util.concurrent.Executor;

public final class i {
    public static Executor t() {
        return null;
    }
}
