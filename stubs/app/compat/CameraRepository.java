// Stand-in for CameraX's camera repository: only the part CompatUtils.getAvailableCameraInfos reads
// (provider.getCameraInfos(), a collection of camera.CameraInfoProvider).
package app.compat;

import java.util.Collection;

public class CameraRepository {
    public Source provider;

    public CameraRepository(Source provider) {
        this.provider = provider;
    }

    public interface Source {
        Collection getCameraInfos();
    }
}
