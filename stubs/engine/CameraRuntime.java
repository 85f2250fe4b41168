// Stand-in for the camera library's runtime object (CameraX itself): its start-up finishes at once,
// the camera device being the provider stand-in's part.
package engine;

import android.content.Context;

import concurrent.ObservableFuture;
import futures.FutureUtils;

public class CameraRuntime {
    public final Context context;

    public CameraRuntime(Context context, Object configProvider) {
        this.context = context;
    }

    public ObservableFuture initialize() {
        return FutureUtils.immediate(null);
    }
}
