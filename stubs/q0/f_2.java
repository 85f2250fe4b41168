// Stand-in for a minified CameraX class (q0.f_2, the input format): compile-only, only the members the app code touches.
package q0;

public enum f_2 {
    DEFAULT,
    YUV
}
