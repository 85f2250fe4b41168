// Stand-in for a minified CameraX class (f0.g2_2, an observable's listener holder): compile-only, only the members the app code touches.
package f0;

import java.util.Set;

public class g2_2 {
    public g2_2 b;
    public Object S;
    public Set e;
}
