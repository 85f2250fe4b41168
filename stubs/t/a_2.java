// Stand-in for a minified CameraX class (t.a_2, the camera access exception compat): compile-only, only the members the app code touches.
package t;

public class a_2 extends Exception {
}
