// Stand-in for androidx.core ViewCompat's static view-to-animator map (minified i2.l0_2.a): only read.
package i2;

import java.util.WeakHashMap;

public final class l0_2 {
    public static final WeakHashMap a = new WeakHashMap();
}
