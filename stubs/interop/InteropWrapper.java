// Stand-in for CameraX Camera2CameraInfo.from(): wraps the camera2 implementation behind a CameraInfo.
package interop;

import camera.CameraInfoEntry;

public final class InteropWrapper {
    public final Object target;

    public InteropWrapper(Object target) {
        this.target = target;
    }

    public static InteropWrapper fromCameraInfo(CameraInfoEntry cameraInfo) {
        return new InteropWrapper(cameraInfo.getImplementation());
    }
}
