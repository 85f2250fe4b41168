// Stand-in for CameraX's stream-spec config source (compile only).
package camera;

public enum ConfigSource {
    CAPTURE_SESSION_TABLES,
    FEATURE_COMBINATION_TABLE
}
