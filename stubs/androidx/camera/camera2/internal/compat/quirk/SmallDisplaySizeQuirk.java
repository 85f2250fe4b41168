// Stand-in for the CameraX device quirk SmallDisplaySizeQuirk (compile only).
package androidx.camera.camera2.internal.compat.quirk;

public class SmallDisplaySizeQuirk {
}
