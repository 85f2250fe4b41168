// Stand-in for CoordinatorLayout (compile only): the minified insets fields e0 (last insets) and f0
// (draw status bar background).
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.view.ViewGroup;

import app.insets.WindowInsetsCompat;

public abstract class CoordinatorLayout extends ViewGroup {
    public WindowInsetsCompat e0;
    public boolean f0;

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
