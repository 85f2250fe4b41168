// Stand-in for CameraX SynchronizedCaptureSession (compile only).
package app.session;

import java.util.List;

public class OpenedSession {
    public final Object lock = new Object();
    public List heldSurfaces;
    public Listener listener;
    public SessionRepository repository;

    public interface Listener {
        void notifyClosed();
    }
}
