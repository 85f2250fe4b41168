// Stand-in for a minified CameraX class (s.k_2, a capture session): compile-only, only the members the app code touches.
package s;

public class k_2 {
    public i1.c_2 y;

    public long t() {
        return 0L;
    }
}
