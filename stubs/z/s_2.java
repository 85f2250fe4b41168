// Stand-in for a minified CameraX class (z.s_2): compile-only, only the members the app code touches.
package z;

public class s_2 extends Exception {
    public s_2(Throwable cause) {
        super(cause);
    }
}
