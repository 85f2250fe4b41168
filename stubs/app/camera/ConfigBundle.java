// Stand-in for CameraX Config (compile only).
package app.camera;

public class ConfigBundle {
}
