// Stand-in for CameraX Preview as the service builds it: keeps the surface provider it is given
// (setAnalyzer = setSurfaceProvider; null detaches).
package camera;

import cameracore.UseCaseConfig;
import cameracore.UseCaseConfigs;

public class ImageAnalysis {
    public static final Object DEFAULTS = new Object();
    public final UseCaseConfig config;
    public Object defaults;
    public int targetRotation;
    public FrameAnalyzer surfaceProvider;

    public ImageAnalysis(UseCaseConfig config) {
        this.config = config;
        Object rotation = config.options.get(UseCaseConfigs.TARGET_ROTATION);
        targetRotation = rotation == null ? 0 : (Integer) rotation;
    }

    public void setAnalyzer(FrameAnalyzer provider) {
        surfaceProvider = provider;
    }

    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }
}
