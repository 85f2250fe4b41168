// Stand-in for a minified CameraX class (p0.c_2): compile-only, only the members the app code touches.
package p0;

import android.view.Surface;

public class c_2 {
    public Object d;
    public Object f;
    public int o;
    public int p;

    public void h(Surface surface) {
    }
}
