// Stand-in for the CaptureSession state enum helpers (compile only).
package app.session;

public final class SessionStates {
    public static int indexOf(Object state) {
        return 0;
    }

    public static String nameOf(Object state) {
        return String.valueOf(state);
    }
}
