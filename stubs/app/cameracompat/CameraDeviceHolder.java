// Stand-in for CameraX CameraDeviceCompat's platform implementation (compile only).
package app.cameracompat;

public class CameraDeviceHolder extends app.holders.DeviceHolder {
}
