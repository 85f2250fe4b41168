// Stand-in for CameraX CameraInfo: camera state and zoom state LiveData, and its implementation.
package camera;

import cameracore.LiveState;

public class CameraInfoEntry implements f0.c0_2 {
    public final LiveState cameraState = new LiveState(new z.d_2(5, null));
    public final LiveState zoomState = new LiveState(null);

    public LiveState getCameraState() {
        return cameraState;
    }

    public LiveState getZoomState() {
        return zoomState;
    }

    public CameraInfoEntry getImplementation() {
        return this;
    }
}
