// Stand-in for a minified CameraX class (o0.g_2, the GL renderer): compile-only, only the members the app code touches.
package o0;

import android.view.Surface;

public class g_2 {
    public Object d;
    public Object f;
    public int c;
    public Object n;

    public void h(Surface surface) {
    }

    public void m(int texture) {
    }
}
