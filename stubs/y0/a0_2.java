// Stand-in for CameraX Recorder (minified y0.a0_2): the builder defaults q0/r0 (no custom
// encoder factories), E the audio source info (l(E) reads it); starts one recording at a time. Binding
// sets the VideoCapture it feeds and the overlay effect its frames pass through.
package y0;

import java.util.concurrent.Executor;

import video.ActiveRecording;

public abstract class a0_2 {
    public static final Object q0 = null;
    public static final Object r0 = null;
    public final Object E = new e_2(1);
    public ActiveRecording active;
    public effects.OverlayEffect overlay;
    public video.VideoCapture capture;

    public static Object l(Object observable) {
        return observable;
    }

    public synchronized ActiveRecording start(s.t1_2 pending, Executor executor, androidx.core.util.Consumer listener) {
        if (active != null && !active.finished) {
            throw new IllegalStateException("A recording is already in progress. Previous recordings must be stopped before a new recording can be started.");
        }
        active = new ActiveRecording(this, pending.options, pending.a, executor, listener);
        return active;
    }

    // Bytes per second the recorder's encoder targets.
    public abstract long bitRate();
}
