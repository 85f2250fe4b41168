// Stand-in for CameraX CameraCharacteristicsCompat: holds the platform CameraCharacteristics (impl.target).
package characteristics;

import android.hardware.camera2.CameraCharacteristics;

public class CharacteristicsHolder {
    public final Impl impl;

    public CharacteristicsHolder(CameraCharacteristics characteristics) {
        this.impl = new Impl(characteristics);
    }

    public static final class Impl {
        public final Object target;

        Impl(Object target) {
            this.target = target;
        }
    }
}
