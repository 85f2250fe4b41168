// Stand-in for a minified CameraX class (app.camera.state.l1_2): compile-only, only the members the app code touches.
package app.camera.state;

public interface l1_2 {
}
