// Stand-in for a library kind-callable; kind 1 starts the camera runtime (the camera provider start-up).
package io;

import concurrent.ObservableFuture;

public class TaggedCall {
    public final int kind;
    public final Object target;

    public TaggedCall(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ObservableFuture call() {
        return ((engine.CameraRuntime) target).initialize();
    }
}
