// Stand-in for CameraX CameraCaptureSessionCompat (compile only).
package app.control;

import android.hardware.camera2.CameraCaptureSession;

public class CaptureSessionWrapper {
    public CaptureSessionWrapper(CameraCaptureSession session, Object handler) {
    }
}
