// Stand-in for CameraX Camera2CameraInfoImpl (compile only).
package app.session;

import app.clips.RecordingSettingsWrapper;

public class ActivityHolder {
    public RecordingSettingsWrapper wrapper;
}
