// Stand-in for CameraX VideoRecordEvent (minified y0.t0_2): b is the recording's stats.
package y0;

import video.RecordingStats;

public class t0_2 {
    public final RecordingStats b;

    public t0_2(RecordingStats b) {
        this.b = b;
    }
}
