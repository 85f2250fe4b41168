// Stand-in for a minified CameraX class (f0.h2_2): compile-only, only the members the app code touches.
package f0;

public class h2_2 extends g2_2 {
}
