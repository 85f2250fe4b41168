// Stand-in for CameraX Preview.SurfaceProvider as the service keeps it (PreviewView's provider).
package camera;

public interface FrameAnalyzer {
}
