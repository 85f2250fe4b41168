// Stand-in for an adapting CameraX use case node (compile only).
package camera2;

import camera.UseCaseNode;

public class UseCaseAdapter {
    public final UseCaseNode node;

    public UseCaseAdapter(UseCaseNode node) {
        this.node = node;
    }
}
