// Stand-in for a minified CameraX class (f0.z2_2): compile-only, only the members the app code touches.
package f0;

public class z2_2 {
    public boolean e;
    public boolean f;
}
