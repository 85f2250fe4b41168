// Stand-in for CameraX VideoSpec.Builder (minified e0.f_2): O quality selector, P encode frame rate,
// Q bit rate range, R aspect ratio; m() builds the y0.k_2.
package e0;

public class f_2 {
    public Object O;
    public Object P;
    public Object Q;
    public Object R;

    public y0.k_2 m() {
        return new y0.k_2(O, P, Q, R);
    }
}
