// Stand-in for androidx.core's API 34 Bundle helper (compile only).
package compat;

import android.os.Bundle;

public final class BundleApi34 {
    public static Object getParcelable(Bundle bundle, String key) {
        // Always null, ignoring the bundle.
        return null;
    }
}
