// Stand-in for a minified CameraX class (s.n1_2): compile-only, only the members the app code touches.
package s;

public class n1_2 {
}
