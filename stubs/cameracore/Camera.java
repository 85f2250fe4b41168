// Stand-in for one CameraX camera (CameraInternal): its info and its control (zoom).
package cameracore;

import camera.CameraInfoEntry;
import camera.CameraInfoProvider;

import camera2.Camera2Info;

public class Camera implements CameraHandle, CameraInfoProvider {
    public final Camera2Info cameraInfo;
    public final Control control;

    public Camera(Camera2Info cameraInfo) {
        this.cameraInfo = cameraInfo;
        this.control = new Control(new ZoomControl(cameraInfo.zoomState));
    }

    @Override
    public CameraInfoEntry getCameraInfo() {
        return cameraInfo;
    }

    public static final class Control {
        public final ZoomControl zoomControl;

        Control(ZoomControl zoomControl) {
            this.zoomControl = zoomControl;
        }
    }
}
