// Stand-in for CameraX VideoRecordEvent.Finalize (minified y0.o0_2): c is the error code
// (0 none, 2 file size limit reached, 9 duration limit reached).
package y0;

import video.RecordingStats;

public class o0_2 extends t0_2 {
    public final int c;

    public o0_2(RecordingStats stats, int c) {
        super(stats);
        this.c = c;
    }
}
