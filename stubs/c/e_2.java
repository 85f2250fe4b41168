// Stand-in for ActivityResultRegistry's per-key LifecycleContainer (minified c.e_2): a = the lifecycle,
// b = the observers added to it for this key.
package c;

import java.util.ArrayList;

public final class e_2 {
    public final androidx.lifecycle.v_2 a;
    public final ArrayList b = new ArrayList();

    public e_2(androidx.lifecycle.v_2 lifecycle) {
        this.a = lifecycle;
    }
}
