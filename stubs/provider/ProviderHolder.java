// Stand-in for ProcessCameraProvider's shared state: the start-up futures under a lock and the
// one provider of the process (over the device's cameras).
package provider;

import concurrent.ObservableFuture;

public final class ProviderHolder {
    public final Object lock = new Object();
    public ObservableFuture configFuture;
    public ObservableFuture initFuture;
    public CameraProvider provider;
}
