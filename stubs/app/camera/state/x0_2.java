// Stand-in for a minified CameraX class (a minified surface-closed exception named app.camera.state.x0_2): compile-only, only the members the app code touches.
package app.camera.state;

public class x0_2 extends Exception {
    public x0_2(String message, f0.z0_2 surface) {
        super(message);
    }
}
