// Stand-in for a minified CameraX class (i1.c_2): compile-only, only the members the app code touches.
package i1;

public class c_2 {
    public Object b;
    public Object c;

    public c_2(o1.i completer, app.camera.state.c0_2 capture) {
    }
}
