// Stand-in for a minified CameraX class (f0.z0_2, a deferrable surface): compile-only, only the members the app code touches.
package f0;

public class z0_2 {
    public void a() {
    }
}
