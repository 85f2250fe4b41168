// Stand-in for CameraX LifecycleCamera as bindToLifecycle returns it: the bound camera.
package provider;

import cameracore.Camera;
import cameracore.CameraHandle;

public class CameraBinding {
    public final Camera camera;

    public CameraBinding(Camera camera) {
        this.camera = camera;
    }

    public CameraHandle getCamera() {
        return camera;
    }
}
