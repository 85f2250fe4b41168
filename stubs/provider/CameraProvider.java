// Stand-in for CameraX ProcessCameraProvider: lists the device's cameras (through cameraContext),
// binds a use case group to a lifecycle on the camera the selector picks, and unbinds.
package provider;

import androidx.lifecycle.LifecycleOwner;

import app.compat.CameraRepository;

import camera.CameraSelector;
import camera.UseCaseGroup;

import camera2.Camera2Info;

import cameracore.Camera;

import java.util.ArrayList;
import java.util.List;

import video.VideoCapture;

public class CameraProvider extends CameraRequest {
    public final CameraProvider delegate = this;
    public final CameraDevices devices;
    public final ArrayList bound = new ArrayList<>();
    public Camera openCamera;

    public CameraProvider(CameraDevices devices) {
        this.devices = devices;
        this.cameraContext = new CameraContext(new CameraRepository(devices));
    }

    public CameraBinding bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCaseGroup group) {
        List infos = new ArrayList<>();
        for (Camera camera : devices.cameras) {
            infos.add(camera.cameraInfo);
        }
        infos = selector.filter(infos);
        if (infos.isEmpty()) {
            throw new IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case");
        }
        Camera camera = devices.find(((Camera2Info) infos.get(0)).cameraId);
        // Only VideoCapture use cases are attached to the camera here, and only the first effect
        // reaches them, while CameraX binds every use case in the group; any other kind is only
        // recorded in bound.
        for (Object useCase : group.useCases) {
            if (useCase instanceof VideoCapture) {
                ((VideoCapture) useCase).attach(camera);
                ((VideoCapture) useCase).J().capture = (VideoCapture) useCase;
                ((VideoCapture) useCase).J().overlay = group.effects.isEmpty() ? null : (effects.OverlayEffect) group.effects.get(0);
            }
            bound.add(useCase);
        }
        openCamera = camera;
        camera.cameraInfo.cameraState.setValue(new z.d_2(3, null));
        return new CameraBinding(camera);
    }

    public void unbindAll() {
        // Only VideoCapture use cases are detached; the rest are just dropped from bound.
        for (Object useCase : bound) {
            if (useCase instanceof VideoCapture) {
                ((VideoCapture) useCase).attach(null);
            }
        }
        bound.clear();
        if (openCamera != null) {
            openCamera.cameraInfo.cameraState.setValue(new z.d_2(5, null));
            openCamera = null;
        }
    }
}
