// Stand-in for CameraX DynamicRangeProfilesCompat's API 33 implementation (compile only).
package app.dynamicrange;

import android.hardware.camera2.params.DynamicRangeProfiles;

public class DynamicRangeProfilesWrapper {
    public DynamicRangeProfilesWrapper(DynamicRangeProfiles profiles) {
    }
}
