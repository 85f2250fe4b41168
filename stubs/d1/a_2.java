// Stand-in for a minified CameraX class (d1.a_2): compile-only, only the members the app code touches.
package d1;

public class a_2 {
}
