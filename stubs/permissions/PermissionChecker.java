// Stand-in for androidx.core's PermissionChecker: only the check the app calls.
package permissions;

import android.content.Context;
import android.os.Process;

public final class PermissionChecker {
    /**
     * 0 when the permission is granted, -1 otherwise.
     */
    public static int checkSelfPermission(Context context, String permission) {
        // Skips the library's app-op denial (-2).
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == 0 ? 0 : -1;
    }
}
