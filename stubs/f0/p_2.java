// Stand-in for a minified CameraX class (f0.p_2): compile-only, only the members the app code touches.
package f0;

public class p_2 {
}
