// Stand-in for CameraX's use case config keys (target rotation, resolution selector, video output).
package cameracore;

public final class UseCaseConfigs {
    public static final ConfigOption TARGET_ROTATION = new ConfigOption("camerax.core.imageOutput.targetRotation");
    public static final ConfigOption APP_TARGET_ROTATION = new ConfigOption("camerax.core.imageOutput.appTargetRotation");
    public static final ConfigOption RESOLUTION_SELECTOR = new ConfigOption("camerax.core.imageOutput.resolutionSelector");
    public static final ConfigOption VIDEO_OUTPUT = new ConfigOption("camerax.video.VideoCapture.videoOutput");

    public static void validate(UseCaseConfig config) {
        Object rotation = config.options.get(TARGET_ROTATION);
        if (rotation != null && !(rotation instanceof Integer)) {
            throw new IllegalArgumentException("Invalid target rotation");
        }
    }
}
