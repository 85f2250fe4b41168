// Stand-in for a minified CameraX class (a minified library callback named app.camera.callbacks.c_2): compile-only, only the members the app code touches.
package app.camera.callbacks;

public class c_2 implements androidx.core.util.Consumer {
    public c_2(int kind, o1.i completer) {
    }

    @Override
    public void accept(Object value) {
    }
}
