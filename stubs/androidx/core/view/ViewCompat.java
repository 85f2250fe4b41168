// Stand-in for androidx.core ViewCompat: requestApplyInsets; setOnApplyWindowInsetsListener, whose listener gets
// the view's insets wrapped as WindowInsetsCompat and returns the (unchanged) insets; and the static
// view-to-animator map (only read).
package androidx.core.view;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewCompat {
    public static final WeakHashMap sViewPropertyAnimatorMap = new WeakHashMap();

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }

    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            WindowInsetsCompat result = listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets));
            return result.mImpl.insets;
        });
    }
}
