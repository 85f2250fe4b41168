// Stand-in for CameraX PendingRecording (minified s.t1_2): d context, a audio enabled;
// b(executor, listener) starts the recording. c is only touched by a library case (compile only).
package s;

import android.content.Context;

import java.util.concurrent.Executor;

import video.ActiveRecording;

public class t1_2 {
    public Object d;
    public boolean a;
    public Object c;
    public final y0.a0_2 recorder;
    public final y0.m_2 options;

    public t1_2(Context context, y0.a0_2 recorder, y0.m_2 options) {
        this.d = context;
        this.recorder = recorder;
        this.options = options;
    }

    public ActiveRecording b(Executor executor, androidx.core.util.Consumer listener) {
        return recorder.start(this, executor, listener);
    }
}
