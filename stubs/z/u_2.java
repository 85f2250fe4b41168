// Stand-in for a minified CameraX class (z.u_2): compile-only, only the members the app code touches.
package z;

import java.util.concurrent.Executor;

public class u_2 {
    public Executor d;
}
