// Stand-in for androidx.core WindowInsetsCompat (minified i2.k1_2) over android.view.WindowInsets; a = its impl
// (a.f(typeMask) = getInsets).
package i2;

import android.view.WindowInsets;

public final class k1_2 {
    public final j1_2 a;

    public k1_2(WindowInsets insets) {
        this.a = new j1_2(insets);
    }
}
