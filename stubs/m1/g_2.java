// Stand-in for androidx.collection ArraySet (minified m1.g_2): AppCompatDelegate's set of active delegates.
package m1;

import java.util.LinkedHashSet;

public final class g_2 extends LinkedHashSet<Object> {
}
