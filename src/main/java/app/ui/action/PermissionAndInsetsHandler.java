/*
 * Serves the activity as both a permission-request callback and a window-insets listener. After a
 * request it brings the audio and location settings in line with the permissions actually held,
 * then runs an action the activity left waiting, or redraws if there is none. For insets it pads
 * either the root view or, on the record page, only the overlay layout.
 */
package app.ui.action;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.torravik.jiluyi.MainActivity;

import java.util.Map;

public final class PermissionAndInsetsHandler implements OnApplyWindowInsetsListener, ActivityResultCallback {
    public final MainActivity activity;

    public PermissionAndInsetsHandler(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The result map is not read. Each permission is checked again, and one that is not granted
     * turns the matching setting off.
     */
    @Override
    public void onActivityResult(Object obj) {
        Map result = (Map) obj;
        MainActivity activity = this.activity;
        if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            activity.prefs.putBoolean("audio", false);
        }
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            activity.prefs.putBoolean("gps", false);
        }
        Runnable pendingAction = activity.pendingPermissionAction;
        // The pending action is cleared before it runs, so it fires once, and an action that
        // starts another request can store its own follow-up without it being wiped.
        activity.pendingPermissionAction = null;
        if (pendingAction != null) {
            pendingAction.run();
        } else {
            activity.render();
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.mImpl.getInsets(647);
        MainActivity activity = this.activity;
        if ("record".equals(activity.currentPage)) {
            // On the record page the root gets zero padding and only the overlay is kept clear of
            // the system bars; if overlayLayout is null the bar insets are not applied anywhere.
            view.setPadding(0, 0, 0, 0);
            View frame = activity.overlayLayout;
            if (frame != null) {
                frame.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            }
        } else {
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        }
        return insets;
    }
}
