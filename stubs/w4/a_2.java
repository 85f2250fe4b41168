// Stand-in for the minified helpers w4.a_2 (ContextCompat.checkSelfPermission and CameraX's Logger):
// only the statics the app calls.
package w4;

import android.content.Context;
import android.os.Process;
import android.util.Log;

public final class a_2 {
    /**
     * 0 when the permission is granted, -1 otherwise.
     */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == 0 ? 0 : -1;
    }

    public static void b(String tag, String message) {
        Log.d(tag, message);
    }

    public static void j(String tag, String message) {
        Log.i(tag, message);
    }
}
