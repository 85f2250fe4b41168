// Stand-in for androidx.core ColorUtils (compile only).
package graphics;

public final class ColorMath {
    public static final ThreadLocal tempArray = new ThreadLocal();

    public static int compositeColor(int foreground, int background) {
        // Always 0, not a blended colour.
        return 0;
    }

    public static int setAlpha(int color, int alpha) {
        return 0;
    }
}
