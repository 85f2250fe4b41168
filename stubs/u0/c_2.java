// Stand-in for CameraX's overlay surface processor (minified u0.c_2): Z is the draw listener
// (the app's drawer); d/o receive input and output surfaces (compile only).
package u0;

public class c_2 {
    public Object Z;

    public void d(app.compat.a1_2 request) {
    }

    public void o(Object output) {
    }
}
