// Stand-in for androidx.core ContextCompat (minified w.b_2): a(context, permission) = checkSelfPermission.
package w;

import android.content.Context;
import android.os.Process;

public final class b_2 {
    public static int a(Context context, String permission) {
        if (permission == null) throw new NullPointerException("permission must be non-null");
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
