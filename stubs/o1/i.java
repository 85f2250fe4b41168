// Stand-in for a minified CameraX class (o1.i, a future completer): compile-only, only the members the app code touches.
package o1;

public class i {
    public boolean b(Object value) {
        return false;
    }

    public boolean c(Throwable error) {
        return false;
    }
}
