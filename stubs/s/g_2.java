// Stand-in for a minified CameraX class (s.g_2): compile-only, only the members the app code touches.
package s;

public class g_2 implements o1.j_2 {
    public g_2(k_2 session, long time) {
    }

    @Override
    public String j(o1.i completer) {
        return null;
    }
}
