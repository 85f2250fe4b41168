// Stand-in for CameraX VideoCaptureConfig: the options a VideoCapture is built from.
package preview;

import cameracore.OptionsBundle;

public class PreviewAdapter {
    public final OptionsBundle options;

    public PreviewAdapter(OptionsBundle options) {
        this.options = options;
    }
}
