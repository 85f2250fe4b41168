// Stand-in for a minified CameraX class (z.q_2): compile-only, only the members the app code touches.
package z;

import java.util.List;

public class q_2 {
    public q_2(List ids, Object extra) {
    }
}
