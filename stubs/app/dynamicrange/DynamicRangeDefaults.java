// Stand-in for CameraX DynamicRangesCompat's default (compile only).
package app.dynamicrange;

import app.clips.RecordingSettingsWrapper;

public final class DynamicRangeDefaults {
    public static final RecordingSettingsWrapper DEFAULT = new RecordingSettingsWrapper(13, null);
}
