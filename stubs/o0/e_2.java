// Stand-in for a minified CameraX class (o0.e_2): compile-only, only the members the app code touches.
package o0;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class e_2 implements androidx.core.util.Consumer {
    public e_2(f_2 processor, app.compat.a1_2 request, SurfaceTexture texture, Surface surface) {
    }

    @Override
    public void accept(Object value) {
    }
}
