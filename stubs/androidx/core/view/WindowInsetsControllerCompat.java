// Stand-in for androidx.core WindowInsetsControllerCompat's impls that MainActivity drives: Impl20 (before API 30)
// over the decor view's system UI visibility flags, Impl30 over the window's WindowInsetsController, and Impl35 as
// Impl30. showTransientBarsBySwipe sets the swipe-to-show bar behaviour; hide takes the compat types.
package androidx.core.view;

import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public final class WindowInsetsControllerCompat {
    public abstract static class Impl {
        public abstract void showTransientBarsBySwipe();

        public abstract void setAppearanceLightStatusBars(boolean light);

        public abstract void setAppearanceLightNavigationBars(boolean light);

        public abstract void hide(int types);
    }

    public static final class Impl20 extends Impl {
        public final Window window;
        public final SoftwareKeyboardControllerCompat keyboard;

        public Impl20(Window window, SoftwareKeyboardControllerCompat keyboard) {
            this.window = window;
            this.keyboard = keyboard;
        }

        private void flag(int flag, boolean on) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
        }

        @Override
        public void showTransientBarsBySwipe() {
            flag(View.SYSTEM_UI_FLAG_IMMERSIVE, false);
            flag(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, true);
        }

        @Override
        public void setAppearanceLightStatusBars(boolean light) {
            flag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
        }

        @Override
        public void setAppearanceLightNavigationBars(boolean light) {
            flag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
        }

        @Override
        public void hide(int types) {
            // Only the status and navigation bits act here; the ime bit is ignored, whereas the
            // library hides the keyboard through its keyboard controller.
            if ((types & 1) != 0) flag(View.SYSTEM_UI_FLAG_FULLSCREEN, true);
            if ((types & 2) != 0) flag(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, true);
        }
    }

    public static class Impl30 extends Impl {
        public final Window window;
        public final SoftwareKeyboardControllerCompat keyboard;

        public Impl30(Window window, SoftwareKeyboardControllerCompat keyboard) {
            this.window = window;
            this.keyboard = keyboard;
        }

        @Override
        public void showTransientBarsBySwipe() {
            window.getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }

        @Override
        public void setAppearanceLightStatusBars(boolean light) {
            int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
            window.getInsetsController().setSystemBarsAppearance(light ? flag : 0, flag);
        }

        @Override
        public void setAppearanceLightNavigationBars(boolean light) {
            int flag = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
            window.getInsetsController().setSystemBarsAppearance(light ? flag : 0, flag);
        }

        @Override
        public void hide(int types) {
            // The ime bit goes straight to the insets controller, whereas the library hides the
            // keyboard through its keyboard controller; bits above 8 are dropped.
            int platform = 0;
            if ((types & 1) != 0) platform |= WindowInsets.Type.statusBars();
            if ((types & 2) != 0) platform |= WindowInsets.Type.navigationBars();
            if ((types & 4) != 0) platform |= WindowInsets.Type.captionBar();
            if ((types & 8) != 0) platform |= WindowInsets.Type.ime();
            window.getInsetsController().hide(platform);
        }
    }

    public static final class Impl35 extends Impl30 {
        public Impl35(Window window, SoftwareKeyboardControllerCompat keyboard) {
            super(window, keyboard);
        }
    }
}
