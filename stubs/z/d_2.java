// Stand-in for CameraX CameraState (minified z.d_2): a = type (1 PENDING_OPEN, 2 OPENING, 3 OPEN,
// 4 CLOSING, 5 CLOSED), b = error or null.
package z;

public class d_2 {
    public final int a;
    public final e_2 b;

    public d_2(int a, e_2 b) {
        this.a = a;
        this.b = b;
    }
}
