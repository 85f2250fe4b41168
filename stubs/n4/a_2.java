// Stand-in for CameraX Camera2CameraInfo (minified n4.a_2): B(info) wraps the camera2
// implementation (P) behind a CameraInfo.
package n4;

import camera.CameraInfoEntry;

public final class a_2 {
    public final Object P;

    private a_2(Object P) {
        this.P = P;
    }

    public static a_2 B(f0.c0_2 cameraInfo) {
        return new a_2(((CameraInfoEntry) cameraInfo).getImplementation());
    }
}
