// Stand-in for a minified CameraX class (f0.j2_2): compile-only, only the members the app code touches.
package f0;

public class j2_2 {
    public void a(m2_2 event) {
    }
}
