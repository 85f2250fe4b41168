// Stand-in for CameraX Camera2CameraInfoImpl (minified s.b0_2): a is the camera id.
package s;

public class b0_2 extends camera.CameraInfoEntry {
    public final String a;

    public b0_2(String a) {
        this.a = a;
    }
}
