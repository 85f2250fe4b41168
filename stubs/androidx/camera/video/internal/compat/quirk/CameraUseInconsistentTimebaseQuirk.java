// Stand-in for CameraX's CameraUseInconsistentTimebaseQuirk, taken by HeartbeatReporter's
// compile-only timebase constructor: no members are called.
package androidx.camera.video.internal.compat.quirk;

public class CameraUseInconsistentTimebaseQuirk {
}
