// Stand-in for CameraX CameraState.StateError (minified z.e_2): a = error code, b = cause.
package z;

public class e_2 {
    public final int a;
    public final Throwable b;

    public e_2(int a, Throwable b) {
        this.a = a;
        this.b = b;
    }
}
