// Stand-in for a minified CameraX class (s.i): compile-only, only the members the app code touches.
package s;

public class i {
    public Object b;
}
