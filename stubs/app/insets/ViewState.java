// Stand-in for androidx.core ViewCompat's static state (compile only).
package app.insets;

import java.util.WeakHashMap;

public final class ViewState {
    public static final WeakHashMap cache = new WeakHashMap();
}
