// Stand-in for an empty CameraX use case node (compile only).
package camera;

public class EmptyUseCaseNode implements UseCaseNode {
}
