/*
 * Immutable UI snapshot built in one constructor call, with all fourteen fields final. The
 * arguments are positional and several share a type, so swapping two adjacent booleans or longs at
 * the call site still compiles and silently mislabels values. Keep this order identical to
 * buildState's.
 */
package tasks;

import app.clips.TimeRange;

import java.util.List;

/**
 * Snapshot of the recording service for the UI, in RecordingService.buildState's order.
 */
public final class RecordingState extends b1.h {
    public final boolean recording;
    public final boolean active;
    public final String status;
    public final String cameraName;
    public final String resolution;
    public final long elapsedMillis;
    public final long bytes;
    public final boolean emergencyLocked;
    public final String speed;
    public final boolean gpsEnabled;
    public final TimeRange storage;
    /**
     * cameras is a raw List, and the constructor stores the reference as given, so later changes
     * to the passed list show through.
     */
    public final List cameras;
    public final long gapMillis;
    public final boolean paused;

    public RecordingState(boolean recording, boolean active, String status, String cameraName, String resolution,
            long elapsedMillis, long bytes, boolean emergencyLocked, String speed, boolean gpsEnabled,
            TimeRange storage, List cameras, long gapMillis, boolean paused) {
        this.recording = recording;
        this.active = active;
        this.status = status;
        this.cameraName = cameraName;
        this.resolution = resolution;
        this.elapsedMillis = elapsedMillis;
        this.bytes = bytes;
        this.emergencyLocked = emergencyLocked;
        this.speed = speed;
        this.gpsEnabled = gpsEnabled;
        this.storage = storage;
        this.cameras = cameras;
        this.gapMillis = gapMillis;
        this.paused = paused;
    }
}
