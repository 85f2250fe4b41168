// Stand-in for AppCompat's drawable loader (compile only).
package drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableLoader {
    public static Drawable loadDrawable(Context context, int resId) {
        // Always null, unlike AppCompat.
        return null;
    }
}
