// Stand-in for a minified CameraX class (b1.d_2): compile-only, only the members the app code touches.
package b1;

public class d_2 implements Runnable {
    public d_2(Object owner, Object input, Object completer) {
    }

    public d_2(Object owner, Object completer, Object value, int kind) {
    }

    @Override
    public void run() {
    }
}
