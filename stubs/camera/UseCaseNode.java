// Stand-in for a CameraX use case as a node that CompatUtils flattens (compile only).
package camera;

public interface UseCaseNode {
}
