// Stand-in for a minified CameraX class (z.y_2): compile-only, only the members the app code touches.
package z;

public class y_2 {
}
