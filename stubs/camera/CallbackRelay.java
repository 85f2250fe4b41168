// Stand-in for a CameraX callback relay: holds the listener (compile only).
package camera;

public class CallbackRelay {
    public Object listener;
}
