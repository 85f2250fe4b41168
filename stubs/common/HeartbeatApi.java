// Stand-in for Material's theme-attribute resolver, CameraX's trace-name helper and the overscroll
// delegate base (drag.*): only the members CompatUtils calls.
package common;

import android.content.Context;
import android.util.TypedValue;

public class HeartbeatApi {
    public static TypedValue resolveThemeValue(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    public static TypedValue resolveThemeValueOrThrow(Context context, int attr, String component) {
        TypedValue value = resolveThemeValue(context, attr);
        if (value == null) {
            throw new IllegalArgumentException(component + " requires theme attribute " + attr);
        }
        return value;
    }

    public static String buildTraceName(String name) {
        return name;
    }
}
