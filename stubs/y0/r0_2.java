// Stand-in for CameraX VideoRecordEvent.Start (minified y0.r0_2).
package y0;

import video.RecordingStats;

public class r0_2 extends t0_2 {
    public r0_2(RecordingStats stats) {
        super(stats);
    }
}
