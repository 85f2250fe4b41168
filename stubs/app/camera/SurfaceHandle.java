// Stand-in for CameraX DeferrableSurface (compile only).
package app.camera;

public class SurfaceHandle {
    public void release() {
    }
}
