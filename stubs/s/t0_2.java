// Stand-in for a minified CameraX class (s.t0_2): compile-only, only the members the app code touches.
package s;

public class t0_2 {
    public void b() {
    }

    public k4.a_2 m() {
        return null;
    }
}
