// Stand-in for CameraX CaptureSessionRepository (compile only).
package app.session;

public class SessionRepository {
    public final Object lock = new Object();
    public Object sessions;

    public void onSessionClosed(OpenedSession session) {
    }
}
