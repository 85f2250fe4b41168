// Stand-in for androidx.core WindowCompat (minified h0.f_2): D(window, fits) = setDecorFitsSystemWindows.
package h0;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class f_2 {
    public static void D(Window window, boolean decorFitsSystemWindows) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(decorFitsSystemWindows);
        } else {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            int layout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decor.setSystemUiVisibility(decorFitsSystemWindows ? flags & ~layout : flags | layout);
        }
    }
}
