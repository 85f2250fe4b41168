// Stand-in for androidx.core's API 31 notification action helper: the one default it sets.
package notification;

import android.app.Notification;

public final class ActionHelper {
    public static void applyDefaults(Notification.Action.Builder builder) {
        // Always false here, not the action's own flag.
        builder.setAuthenticationRequired(false);
    }
}
