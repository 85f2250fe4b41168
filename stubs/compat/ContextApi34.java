// Stand-in for androidx.core's API 34 context helpers (compile only).
package compat;

import android.content.Context;

public final class ContextApi34 {
    public static int getDeviceId(Context context) {
        return 0;
    }

    public static Context createDeviceContext(Context context, int deviceId) {
        // Same context back, no device context.
        return context;
    }
}
