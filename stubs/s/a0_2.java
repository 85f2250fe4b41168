// Stand-in for a minified CameraX class (s.a0_2, a Camera2 camera implementation): compile-only, only the members the app code touches.
package s;

public class a0_2 {
    public a0_2 O;
    public Object Q;

    public void w(String message, Throwable error) {
    }

    public void M() {
    }
}
