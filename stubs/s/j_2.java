// Stand-in for a minified CameraX class (s.j_2): compile-only, only the members the app code touches.
package s;

import android.hardware.camera2.TotalCaptureResult;

public interface j_2 {
    boolean a(TotalCaptureResult result);
}
