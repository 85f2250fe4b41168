// Stand-in for a minified CameraX class (z.k_2, a transformation info): compile-only, only the members the app code touches.
package z;

public class k_2 {
    public boolean d;
}
