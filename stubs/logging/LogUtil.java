// Stand-in for the audio library's logger: only warn(tag, message).
package logging;

import android.util.Log;

public final class LogUtil {
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
