// Stand-in for CameraX RecordingStats: the recorded duration in nanoseconds and the bytes recorded.
package video;

public final class RecordingStats {
    public final long recordedDurationNanos;
    public final long numBytesRecorded;

    public RecordingStats(long recordedDurationNanos, long numBytesRecorded) {
        this.recordedDurationNanos = recordedDurationNanos;
        this.numBytesRecorded = numBytesRecorded;
    }
}
