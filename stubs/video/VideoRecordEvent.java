// Stand-in for CameraX VideoRecordEvent with the recording's stats, and its Start, Status and Finalize events;
// Finalize carries the error code.
package video;

/**
 * CameraX also has Pause and Resume events, and Finalize has more error codes; neither exists
 * here.
 */
public class VideoRecordEvent {
    public final RecordingStats recordingStats;

    public VideoRecordEvent(RecordingStats recordingStats) {
        this.recordingStats = recordingStats;
    }

    public static final class Start extends VideoRecordEvent {
        public Start(RecordingStats stats) {
            super(stats);
        }
    }

    public static final class Status extends VideoRecordEvent {
        public Status(RecordingStats stats) {
            super(stats);
        }
    }

    public static final class Finalize extends VideoRecordEvent {
        public static final int ERROR_NONE = 0;
        public static final int ERROR_UNKNOWN = 1;
        public static final int ERROR_FILE_SIZE_LIMIT_REACHED = 2;
        public static final int ERROR_DURATION_LIMIT_REACHED = 9;

        public final int error;

        public Finalize(RecordingStats stats, int error) {
            super(stats);
            this.error = error;
        }
    }
}
