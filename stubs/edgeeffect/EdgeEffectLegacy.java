// Stand-in for androidx.core's pre-31 EdgeEffect helper (compile only).
package edgeeffect;

import android.widget.EdgeEffect;

public final class EdgeEffectLegacy {
    /**
     * Empty: EdgeEffect.onPull is never called.
     */
    public static void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
    }
}
