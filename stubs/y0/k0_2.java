// Stand-in for CameraX's video encoder stream controller (minified y0.k0_2): compile only.
package y0;

public class k0_2 {
    public Object q;

    public void G() {
    }
}
