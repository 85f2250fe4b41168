// Stand-in for androidx.core WindowInsetsCompat over android.view.WindowInsets. mImpl.getInsets(typeMask) maps the
// compat type bits (1 status bars, 2 navigation bars, 4 caption bar, 8 ime, 16 system gestures, 32 mandatory
// gestures, 64 tappable element, 128 display cutout, 512 system overlays) to WindowInsets.Type.
package androidx.core.view;

import android.os.Build;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public final class WindowInsetsCompat {
    public final Impl mImpl;

    public WindowInsetsCompat(WindowInsets insets) {
        this.mImpl = new Impl(insets);
    }

    public static final class Impl {
        public final WindowInsets insets;

        public Impl(WindowInsets insets) {
            this.insets = insets;
        }

        public final Insets getInsets(int typeMask) {
            int types = 0;
            if ((typeMask & 1) != 0) types |= WindowInsets.Type.statusBars();
            if ((typeMask & 2) != 0) types |= WindowInsets.Type.navigationBars();
            if ((typeMask & 4) != 0) types |= WindowInsets.Type.captionBar();
            if ((typeMask & 8) != 0) types |= WindowInsets.Type.ime();
            if ((typeMask & 16) != 0) types |= WindowInsets.Type.systemGestures();
            if ((typeMask & 32) != 0) types |= WindowInsets.Type.mandatorySystemGestures();
            if ((typeMask & 64) != 0) types |= WindowInsets.Type.tappableElement();
            if ((typeMask & 128) != 0) types |= WindowInsets.Type.displayCutout();
            if ((typeMask & 512) != 0 && Build.VERSION.SDK_INT >= 34) types |= WindowInsets.Type.systemOverlays();
            android.graphics.Insets value = insets.getInsets(types);
            return new Insets(value.left, value.top, value.right, value.bottom);
        }
    }
}
