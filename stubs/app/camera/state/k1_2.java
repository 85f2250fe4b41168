// Stand-in for a minified CameraX class (a minified result listener named app.camera.state.k1_2): compile-only, only the members the app code touches.
package app.camera.state;

public interface k1_2 {
    void a(l1_2 result);

    default void a(Object result) {
        a((l1_2) result);
    }
}
