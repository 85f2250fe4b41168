// Stand-in for the camera provider as CompatUtils.getAvailableCameraInfos reads it: its context.
package provider;

public class CameraRequest {
    public CameraContext cameraContext;
}
