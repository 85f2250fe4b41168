// Stand-in for CameraX Camera2CameraInfoImpl: the camera2 id and characteristics behind a CameraInfo.
package camera2;

import android.hardware.camera2.CameraCharacteristics;

import characteristics.CharacteristicsHolder;

import provider.CameraDevices;

public class Camera2Info extends s.b0_2 {
    public final String cameraId;
    public final CharacteristicsHolder characteristicsHolder;
    public final CameraDevices cameraManager;

    public Camera2Info(String cameraId, CameraCharacteristics characteristics, CameraDevices cameraManager) {
        super(cameraId);
        this.cameraId = cameraId;
        this.characteristicsHolder = new CharacteristicsHolder(characteristics);
        this.cameraManager = cameraManager;
    }

    public CameraCharacteristics characteristics() {
        return (CameraCharacteristics) characteristicsHolder.impl.target;
    }
}
