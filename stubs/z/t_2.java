// Stand-in for a minified CameraX class (z.t_2): compile-only, only the members the app code touches.
package z;

import android.content.Context;

import java.util.concurrent.Executor;

public class t_2 implements Runnable {
    public t_2(u_2 owner, Context context, Executor executor, int attempts, o1.i completer, long startTime) {
    }

    @Override
    public void run() {
    }
}
