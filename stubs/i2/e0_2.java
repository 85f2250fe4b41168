// Stand-in for androidx.core ViewCompat's setOnApplyWindowInsetsListener (minified i2.e0_2.l): the listener
// gets the view's insets wrapped as k1_2 and returns the (unchanged) insets.
package i2;

import android.view.View;

public final class e0_2 {
    public static void l(View view, m_2 listener) {
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            k1_2 result = listener.m(v, new k1_2(insets));
            return result.a.insets;
        });
    }
}
