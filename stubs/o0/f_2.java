// Stand-in for a minified CameraX class (o0.f_2, the default surface processor): compile-only, only the members the app code touches.
package o0;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import java.util.Map;

public class f_2 implements SurfaceTexture.OnFrameAvailableListener {
    public i0.g_2 Q;
    public g_2 O;
    public Map V;
    public int W;
    public Handler R;

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }

    public void c(b1.d_2 init, app.ui.t_2 onError) {
    }
}
