// Stand-in for CameraX PreviewConfig (a use case config over an OptionsBundle).
package cameracore;

public class UseCaseConfig {
    public final OptionsBundle options;

    public UseCaseConfig(OptionsBundle options) {
        this.options = options;
    }
}
