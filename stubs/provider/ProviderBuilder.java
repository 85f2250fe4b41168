// Stand-in for ProcessCameraProvider.getInstance's last step: once the camera runtime is started,
// hands out the process's provider (created on first use over the device's cameras).
package provider;

import java.util.function.Function;

public final class ProviderBuilder implements Function {
    @Override
    public Object apply(Object cameraRuntime) {
        ProviderHolder holder = ProviderRegistry.shared.holder;
        synchronized (holder.lock) {
            if (holder.provider == null) {
                holder.provider = new CameraProvider(new CameraDevices());
            }
            return holder.provider;
        }
    }
}
