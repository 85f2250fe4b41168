// Stand-in for the CameraX device quirk CaptureSessionOnClosedNotCalledQuirk (compile only).
package androidx.camera.camera2.internal.compat.quirk;

public class CaptureSessionOnClosedNotCalledQuirk {
}
