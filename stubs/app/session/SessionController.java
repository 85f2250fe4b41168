// Stand-in for CameraX CaptureSession (compile only).
package app.session;

public class SessionController {
    public final Object lock = new Object();
    public Opener opener;
    public Object state;

    public void finishClose() {
    }

    public interface Opener {
        void stop();
    }
}
