// Stand-in for a minified CameraX class (b0.c_2): compile-only, only the members the app code touches.
package b0;

import java.util.Collection;

public class c_2 {
    public Collection a;
}
