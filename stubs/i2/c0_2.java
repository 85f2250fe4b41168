// Stand-in for androidx.core ViewCompat's requestApplyInsets (minified i2.c0_2.c).
package i2;

import android.view.View;

public final class c0_2 {
    public static void c(View view) {
        view.requestApplyInsets();
    }
}
