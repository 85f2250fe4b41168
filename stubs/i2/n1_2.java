// Stand-in for androidx.core WindowInsetsControllerCompat's API 30 impl (minified i2.n1_2) over the window's
// WindowInsetsController.
package i2;

import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public class n1_2 extends z.c_2 {
    public final Window window;
    public final a1.d_2 keyboard;

    public n1_2(Window window, a1.d_2 keyboard) {
        this.window = window;
        this.keyboard = keyboard;
    }

    @Override
    public void e0() {
        window.getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    @Override
    public void c0(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        window.getInsetsController().setSystemBarsAppearance(light ? flag : 0, flag);
    }

    @Override
    public void b0(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        window.getInsetsController().setSystemBarsAppearance(light ? flag : 0, flag);
    }

    @Override
    public void f0(int types) {
        int platform = 0;
        if ((types & 1) != 0) platform |= WindowInsets.Type.statusBars();
        if ((types & 2) != 0) platform |= WindowInsets.Type.navigationBars();
        if ((types & 4) != 0) platform |= WindowInsets.Type.captionBar();
        if ((types & 8) != 0) platform |= WindowInsets.Type.ime();
        window.getInsetsController().hide(platform);
    }
}
