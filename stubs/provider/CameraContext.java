// Stand-in for CameraX's internal CameraX instance: holds the camera repository.
package provider;

import app.compat.CameraRepository;

public class CameraContext {
    public final CameraRepository repository;

    public CameraContext(CameraRepository repository) {
        this.repository = repository;
    }
}
