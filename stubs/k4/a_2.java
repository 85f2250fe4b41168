// Stand-in for a minified CameraX class (k4.a_2, a listenable future): compile-only, only the members the app code touches.
package k4;

public interface a_2 {
}
