// Stand-in for CameraX VideoCapture: its Recorder output (J() = getOutput()), and once bound, the
// camera, stream resolution (by the resolution selector and the recorder's quality), crop rect and
// rotation relative to the sensor.
package video;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.util.Size;

import cameracore.Camera;
import cameracore.CameraHandle;
import cameracore.StreamInfo;
import cameracore.UseCaseConfigs;

import java.util.Arrays;

import preview.PreviewAdapter;

import resolution.AspectRatioStrategy;
import resolution.ResolutionSelector;
import resolution.ResolutionStrategy;

public class VideoCapture {
    public final PreviewAdapter config;
    public Camera camera;
    public StreamInfo streamSpec;
    public Rect cropRect;
    public int rotation;
    public int targetRotation;

    public VideoCapture(PreviewAdapter config) {
        this.config = config;
        Object rotation = config.options.get(UseCaseConfigs.TARGET_ROTATION);
        targetRotation = rotation == null ? 0 : (Integer) rotation;
    }

    // Surface.ROTATION_*; a bound capture updates its rotation relative to the sensor.
    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
        if (camera != null) {
            attach(camera);
        }
    }

    public Recorder J() {
        return (Recorder) config.options.get(UseCaseConfigs.VIDEO_OUTPUT);
    }

    public CameraHandle getCamera() {
        return camera;
    }

    // Called by the provider when bound to a camera (null when unbound).
    public void attach(Camera camera) {
        this.camera = camera;
        if (camera == null) {
            streamSpec = null;
            cropRect = null;
            return;
        }
        CameraCharacteristics characteristics = camera.cameraInfo.characteristics();
        int degrees = targetRotation * 90;
        int sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        boolean front = characteristics.get(CameraCharacteristics.LENS_FACING) == 0;
        rotation = front ? (sensor + degrees) % 360 : (sensor - degrees + 360) % 360;
        ResolutionSelector selector = (ResolutionSelector) config.options.get(UseCaseConfigs.RESOLUTION_SELECTOR);
        if (selector == null) {
            selector = new ResolutionSelector(AspectRatioStrategy.RATIO_16_9, ResolutionStrategy.HIGHEST_AVAILABLE, null, 0);
        }
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size size = selector.select(Arrays.asList(map.getOutputSizes(MediaRecorder.class)), J().qualityHeight(), rotation);
        streamSpec = new StreamInfo(size);
        cropRect = new Rect(0, 0, size.getWidth(), size.getHeight());
    }
}
