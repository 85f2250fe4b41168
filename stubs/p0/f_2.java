// Stand-in for a minified CameraX class (p0.f_2, the dual surface processor): compile-only, only the members the app code touches.
package p0;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import java.util.Map;

public class f_2 implements SurfaceTexture.OnFrameAvailableListener {
    public int S;
    public c_2 O;
    public i0.g_2 Q;
    public SurfaceTexture W;
    public SurfaceTexture X;
    public Handler R;
    public Map V;

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }

    public void c(b1.d_2 init, app.ui.t_2 onError) {
    }
}
