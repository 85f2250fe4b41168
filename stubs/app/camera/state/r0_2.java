// Stand-in for a minified CameraX class (app.camera.state.r0_2): compile-only, only the members the app code touches.
package app.camera.state;

public class r0_2 implements l1_2 {
}
