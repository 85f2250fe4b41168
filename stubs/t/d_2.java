// Stand-in for a minified CameraX class (t.d_2, the camera manager compat): compile-only, only the members the app code touches.
package t;

public class d_2 {
    public String[] b() throws a_2 {
        return new String[0];
    }
}
