// Stand-in for a minified CameraX class (app.camera.state.h0_2, the camera presence provider):
// compile-only, only the members the app code touches.
package app.camera.state;

import java.util.concurrent.atomic.AtomicBoolean;

public class h0_2 {
    public final AtomicBoolean h = new AtomicBoolean();
    public s.i0_2 e;
}
