// Stand-in for the phone's camera hardware as CameraX enumerates it: camera "0" (rear, wide lens)
// and camera "1" (front), each with platform CameraCharacteristics (facing, focal length, sensor
// size and orientation, recordable sizes). Also the camera manager CompatUtils asks by id.
package provider;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.impl.CameraMetadataNative;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import android.util.SizeF;

import app.compat.CameraRepository;

import camera2.Camera2Info;

import cameracore.Camera;

import characteristics.CharacteristicsAccessException;
import characteristics.CharacteristicsHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

public final class CameraDevices implements CameraRepository.Source {
    public final ArrayList<Camera> cameras = new ArrayList<>();

    public CameraDevices() {
        cameras.add(new Camera(new Camera2Info("0", characteristics(1, 4.0f, new SizeF(6.4f, 4.8f), 90,
                new Size(4000, 3000), new Size(3840, 2160), new Size(1920, 1080), new Size(1440, 1080),
                new Size(1280, 720), new Size(960, 720), new Size(640, 480)), this)));
        cameras.add(new Camera(new Camera2Info("1", characteristics(0, 2.5f, new SizeF(3.6f, 2.7f), 270,
                new Size(1920, 1080), new Size(1440, 1080), new Size(1280, 720), new Size(640, 480)), this)));
    }

    @Override
    public Collection getCameraInfos() {
        return cameras;
    }

    public Camera find(String cameraId) {
        for (Camera camera : cameras) {
            if (camera.cameraInfo.cameraId.equals(cameraId)) {
                return camera;
            }
        }
        return null;
    }

    public CharacteristicsHolder getCharacteristics(String cameraId) {
        Camera camera = find(cameraId);
        if (camera == null) {
            throw new CharacteristicsAccessException("No camera " + cameraId);
        }
        return camera.cameraInfo.characteristicsHolder;
    }

    private static CameraCharacteristics characteristics(int facing, float focalLength, SizeF sensorSize,
            int orientation, Size... sizes) {
        CameraCharacteristics characteristics = new CameraCharacteristics(new CameraMetadataNative());
        CameraMetadataNative metadata;
        try {
            // The characteristics take their metadata over on construction; values go into theirs.
            Field properties = CameraCharacteristics.class.getDeclaredField("mProperties");
            properties.setAccessible(true);
            metadata = (CameraMetadataNative) properties.get(characteristics);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        metadata.set(CameraCharacteristics.LENS_FACING, facing);
        metadata.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {focalLength});
        metadata.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, sensorSize);
        metadata.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        // BACKWARD_COMPATIBLE only: a single logical camera without physical sub-cameras.
        metadata.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[] {0});
        StreamConfiguration[] outputs = new StreamConfiguration[sizes.length];
        StreamConfigurationDuration[] durations = new StreamConfigurationDuration[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            // 0x22 is the implementation-defined format that MediaRecorder and preview surfaces use.
            outputs[i] = new StreamConfiguration(0x22, sizes[i].getWidth(), sizes[i].getHeight(), false);
            // Every size gets one fixed minimum frame duration of 33,333,333 ns, about 30 frames a
            // second.
            durations[i] = new StreamConfigurationDuration(0x22, sizes[i].getWidth(), sizes[i].getHeight(), 33333333L);
        }
        StreamConfigurationDuration[] none = new StreamConfigurationDuration[0];
        metadata.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(outputs,
                durations, none, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                false));
        return characteristics;
    }
}
