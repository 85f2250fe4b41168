// Stand-in for a minified CameraX class (k0.a_2): compile-only, only the members the app code touches.
package k0;

public class a_2 {
}
