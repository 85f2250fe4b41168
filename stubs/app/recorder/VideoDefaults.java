// Stand-in for CameraX Recorder's finalize state (compile only).
package app.recorder;

public class VideoDefaults {
    public Object activeRecording;
    public Throwable stopErrorCause;
    public int stopError;

    public void finalizeRecording(int error) {
    }
}
