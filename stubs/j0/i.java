// Stand-in for a minified CameraX class (j0.i, the futures helpers): compile-only, only the members the app code touches.
package j0;

public final class i {
    public static k4.a_2 e(Object value) {
        return null;
    }

    public static void g(Object future, o1.i completer) {
    }
}
