// Stand-in for a minified CameraX class (a minified image capture class named app.camera.state.c0_2): compile-only, only the members the app code touches.
package app.camera.state;

import java.util.concurrent.Executor;

public class c0_2 {
    public void j(Executor executor, i1.c_2 callback) {
    }
}
