// Stand-in for a minified CameraX class (i1.v_2, the TextureView preview implementation): compile-only, only the members the app code touches.
package i1;

public class v_2 {
    public app.compat.a1_2 h;
}
