// Stand-in for CameraX SurfaceConfig.ConfigType (compile only).
package camera;

public enum StreamType {
    PRIV
}
