// Stand-in for a minified CameraX class (q0.i, GL thread checks): compile-only, only the members the app code touches.
package q0;

import java.util.concurrent.atomic.AtomicBoolean;

public final class i {
    public static void d(AtomicBoolean flag, boolean expected) {
    }

    public static void c(Thread thread) {
    }
}
