// Stand-in for a wrapping CameraX use case node (compile only).
package camera2;

import camera.UseCaseNode;

public class UseCaseWrapper implements UseCaseNode {
    public Object useCase;
}
