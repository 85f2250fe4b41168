// Stand-in for androidx.core ViewCompat's static state (compile only).
package viewcompat;

import java.util.WeakHashMap;

public final class ViewSupport {
    public static final WeakHashMap propertyMap = new WeakHashMap();
}
