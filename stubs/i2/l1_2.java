// Stand-in for androidx.core WindowInsetsControllerCompat's pre-API 30 impl (minified i2.l1_2) over the decor
// view's system UI visibility flags.
package i2;

import android.view.View;
import android.view.Window;

public final class l1_2 extends z.c_2 {
    public final Window window;
    public final a1.d_2 keyboard;

    public l1_2(Window window, a1.d_2 keyboard) {
        this.window = window;
        this.keyboard = keyboard;
    }

    private void flag(int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    @Override
    public void e0() {
        flag(View.SYSTEM_UI_FLAG_IMMERSIVE, false);
        flag(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, true);
    }

    @Override
    public void c0(boolean light) {
        flag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override
    public void b0(boolean light) {
        flag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }

    @Override
    public void f0(int types) {
        if ((types & 1) != 0) flag(View.SYSTEM_UI_FLAG_FULLSCREEN, true);
        if ((types & 2) != 0) flag(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, true);
    }
}
