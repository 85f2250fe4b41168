// Stand-in for a minified CameraX class (o1.j_2, a future resolver): compile-only, only the members the app code touches.
package o1;

public interface j_2 {
    String j(i completer);
}
