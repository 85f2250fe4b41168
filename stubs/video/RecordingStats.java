// Stand-in for CameraX RecordingStats: a recorded duration in nanoseconds, b bytes recorded.
package video;

public final class RecordingStats {
    public final long a;
    public final long b;

    public RecordingStats(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
