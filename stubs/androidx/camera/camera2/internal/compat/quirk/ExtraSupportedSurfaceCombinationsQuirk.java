// Stand-in for the CameraX device quirk ExtraSupportedSurfaceCombinationsQuirk (compile only).
package androidx.camera.camera2.internal.compat.quirk;

public class ExtraSupportedSurfaceCombinationsQuirk {
}
