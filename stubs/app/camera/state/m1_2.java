// Stand-in for a minified CameraX class (app.camera.state.m1_2): compile-only, only the members the app code touches.
package app.camera.state;

public class m1_2 extends f0.z0_2 {
}
