// Stand-in for CameraX StreamUseCase (compile only).
package camera;

public class StreamUseCase {
}
