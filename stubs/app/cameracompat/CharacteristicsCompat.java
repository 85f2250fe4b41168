// Stand-in for CameraX CameraCharacteristicsCompat (compile only).
package app.cameracompat;

import android.hardware.camera2.CameraCharacteristics;

public class CharacteristicsCompat {
    public Object get(CameraCharacteristics.Key key) {
        return null;
    }
}
