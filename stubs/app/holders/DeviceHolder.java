// Stand-in for CameraX CameraDeviceCompat's base (compile only).
package app.holders;

public class DeviceHolder {
    public Object device;
    public Object extra;
}
