// Stand-in for a minified CameraX class (z.i): compile-only, only the members the app code touches.
package z;

public class i {
    public i(o0.o_2 output) {
    }
}
