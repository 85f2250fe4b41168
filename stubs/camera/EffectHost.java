// Stand-in for CameraX CameraEffect: the executor (with its handler) effects run on.
package camera;

import executors.HandlerExecutor;

public abstract class EffectHost {
    public final HandlerExecutor executor;

    protected EffectHost(HandlerExecutor executor) {
        this.executor = executor;
    }
}
