// Stand-in for a minified CameraX class (p0.d_2): compile-only, only the members the app code touches.
package p0;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class d_2 implements androidx.core.util.Consumer {
    public d_2(f_2 processor, SurfaceTexture texture, Surface surface) {
    }

    @Override
    public void accept(Object value) {
    }
}
