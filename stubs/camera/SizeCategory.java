// Stand-in for CameraX SurfaceConfig.ConfigSize (compile only).
package camera;

import android.util.Size;

public enum SizeCategory {
    VGA(640, 480),
    S720P_16_9(1280, 720),
    PREVIEW(0, 0),
    S1440P_4_3(1920, 1440),
    RECORD(0, 0),
    MAXIMUM(0, 0),
    ULTRA_MAXIMUM(0, 0),
    NOT_SUPPORT(0, 0);

    public final Size resolution;

    SizeCategory(int width, int height) {
        this.resolution = new Size(width, height);
    }
}
