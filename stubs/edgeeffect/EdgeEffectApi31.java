// Stand-in for androidx.core's API 31 EdgeEffect helpers (compile only).
package edgeeffect;

import android.widget.EdgeEffect;

public final class EdgeEffectApi31 {
    public static float getDistance(EdgeEffect edgeEffect) {
        return 0f;
    }

    public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        // Consumes nothing, unlike EdgeEffect.onPullDistance.
        return 0f;
    }
}
