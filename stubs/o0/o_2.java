// Stand-in for a minified CameraX class (o0.o_2, a surface output): compile-only, only the members the app code touches.
package o0;

import android.view.Surface;

public class o_2 {
    public Surface i(i0.g_2 executor, d_2 listener) {
        return null;
    }
}
