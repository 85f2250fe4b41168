// Stand-in for CameraX Logger: only the warning the app's camera listing writes.
package logging;

import android.util.Log;

public final class CameraLog {
    public static void warn(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }
}
