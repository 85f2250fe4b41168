// Stand-in for CameraX's no-op CameraDevice.StateCallback (compile only).
package camera2;

import android.hardware.camera2.CameraDevice;

public class EmptyStateCallback extends CameraDevice.StateCallback {
    @Override
    public void onOpened(CameraDevice camera) {
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
    }

    @Override
    public void onError(CameraDevice camera, int error) {
    }
}
