// Stand-in for CameraX SurfaceRequest (minified app.compat.a1_2): b the requested size, f whether
// it is for the primary stream, c its dynamic range; c/b register listeners and provide the surface (compile only).
package app.compat;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

public class a1_2 {
    public Size b;
    public boolean f;
    public Range c = new Range();

    // The requested dynamic range: a() tells whether it is HDR.
    public static final class Range {
        public boolean a() {
            return false;
        }
    }

    public void c(Executor executor, Object transformationListener) {
    }

    public void b(Surface surface, Executor executor, androidx.core.util.Consumer resultListener) {
    }
}
