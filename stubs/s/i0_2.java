// Stand-in for a minified CameraX class (s.i0_2, the camera presence source): compile-only, only the members the app code touches.
package s;

import java.util.List;

public class i0_2 {
    public Object T;
    public Object U;

    public void h(List cameras, z.s_2 error) {
    }

    public void b() {
    }
}
