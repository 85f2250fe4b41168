// Stand-in for WindowInsetsCompat's platform impl (minified i2.j1_2): f(typeMask) = getInsets, the compat type
// bits (1 status bars, 2 navigation bars, 4 caption bar, 8 ime, 16 system gestures, 32 mandatory gestures,
// 64 tappable element, 128 display cutout, 512 system overlays) mapped to WindowInsets.Type.
package i2;

import android.graphics.Insets;
import android.os.Build;
import android.view.WindowInsets;

public final class j1_2 {
    public final WindowInsets insets;

    public j1_2(WindowInsets insets) {
        this.insets = insets;
    }

    public final a2.b_2 f(int typeMask) {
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
        Insets value = insets.getInsets(types);
        return new a2.b_2(value.left, value.top, value.right, value.bottom);
    }
}
