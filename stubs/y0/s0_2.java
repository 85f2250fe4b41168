// Stand-in for CameraX VideoRecordEvent.Status (minified y0.s0_2).
package y0;

import video.RecordingStats;

public class s0_2 extends t0_2 {
    public s0_2(RecordingStats stats) {
        super(stats);
    }
}
