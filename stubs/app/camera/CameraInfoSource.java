// Stand-in for CameraX CameraInfoInternal (compile only).
package app.camera;

public interface CameraInfoSource {
    CameraInfoSource getImplementation();
}
