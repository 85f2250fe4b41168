// Stand-in for androidx.core's NotificationCompat.Action: the fields the app's notification builder
// reads, with the library's defaults.
package notification;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {
    public IconCompat icon;
    public final int iconResId;
    public final boolean allowGeneratedReplies = true;
    public final Bundle extras = new Bundle();
    public final CharSequence text;
    public final PendingIntent actionIntent;
    public final boolean showsUserInterface = true;

    /**
     * Leaves icon null, while NotificationCompat.Action builds an IconCompat from a nonzero
     * resource id.
     */
    public NotificationAction(int icon, CharSequence title, PendingIntent intent) {
        this.iconResId = icon;
        this.text = NotificationText.limitText(title);
        this.actionIntent = intent;
    }
}
