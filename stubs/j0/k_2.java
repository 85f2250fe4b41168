// Stand-in for a minified CameraX class (j0.k_2, an immediate failed future): compile-only, only the members the app code touches.
package j0;

public class k_2 implements k4.a_2 {
    public k_2(int kind, Throwable error) {
    }
}
