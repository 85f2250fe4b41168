// Stand-in for a minified CameraX class (i1.d_2): compile-only, only the members the app code touches.
package i1;

public class d_2 {
}
