// Stand-in for a minified CameraX class (o0.d_2): compile-only, only the members the app code touches.
package o0;

public class d_2 implements androidx.core.util.Consumer {
    public d_2(Object processor, o_2 output, int kind) {
    }

    @Override
    public void accept(Object value) {
    }
}
