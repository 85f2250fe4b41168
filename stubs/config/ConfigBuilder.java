// Stand-in for CameraX use case builders (VideoCapture.Builder(output), Preview.Builder): the
// options they collect.
package config;

import cameracore.MutableOptions;
import cameracore.UseCaseConfigs;

import video.Recorder;

public class ConfigBuilder {
    public final MutableOptions options = new MutableOptions();

    public ConfigBuilder(Recorder output) {
        options.insertOption(UseCaseConfigs.VIDEO_OUTPUT, output);
    }

    public ConfigBuilder(int captureType) {
    }
}
