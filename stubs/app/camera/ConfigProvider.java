// Stand-in for CameraX ReadableConfig (compile only).
package app.camera;

public interface ConfigProvider {
    ConfigBundle getConfig();
}
