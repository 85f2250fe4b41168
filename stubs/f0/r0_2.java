// Stand-in for a minified CameraX class (f0.r0_2): compile-only, only the members the app code touches.
package f0;

public class r0_2 {
    public void j() {
    }
}
