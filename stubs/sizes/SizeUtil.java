// Stand-in for CameraX SizeUtil (compile only).
package sizes;

import android.util.Size;

public final class SizeUtil {
    public static final Size EMPTY_SIZE = new Size(0, 0);

    public static int area(Size size) {
        // Always 0; CameraX SizeUtil gives width times height.
        return 0;
    }
}
