// Stand-in for CameraX OverlayEffect: runs on the given handler executor; errors go to the listener.
package effects;

import camera.EffectHost;

import executors.HandlerExecutor;

import surface.SurfaceSink;

public class OverlayEffect extends EffectHost {
    public final SurfaceSink sink;
    public final androidx.core.util.Consumer errorListener;
    public boolean closed;

    public OverlayEffect(SurfaceSink sink, HandlerExecutor executor, androidx.core.util.Consumer errorListener) {
        super(executor);
        this.sink = sink;
        this.errorListener = errorListener;
    }

    public void close() {
        closed = true;
    }
}
