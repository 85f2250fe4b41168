// Stand-in for androidx.core ViewCompat's offset helper (compile only).
package viewcompat;

import android.view.View;

public final class ViewOffsets {
    public static float measure(View view) {
        return 0f;
    }
}
