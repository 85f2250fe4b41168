// Stand-in for CameraX Logger (compile only).
package app.logging;

import android.util.Log;

public final class AppLogger {
    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
