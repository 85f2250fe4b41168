// Stand-in for CameraX Config.Option: a named key in a use case's options.
package cameracore;

public final class ConfigOption {
    public final String name;

    public ConfigOption(String name) {
        this.name = name;
    }
}
