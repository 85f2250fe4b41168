// Stand-in for AppCompat's colour-state-list loader (compile only).
package content;

import android.content.Context;
import android.content.res.ColorStateList;

public final class ColorStateListLoader {
    public static ColorStateList getColorStateList(Context context, int resId) {
        // Always null, unlike AppCompat.
        return null;
    }
}
