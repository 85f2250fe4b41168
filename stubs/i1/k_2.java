// Stand-in for CameraX PreviewView (minified i1.k_2): a FrameLayout with implementation mode,
// scale type and its surface provider.
package i1;

import android.content.Context;
import android.widget.FrameLayout;

import camera.FrameAnalyzer;

public class k_2 extends FrameLayout {
    public final FrameAnalyzer surfaceProvider = new FrameAnalyzer() {
    };
    public h implementationMode;
    public i scaleType;

    public k_2(Context context) {
        super(context);
    }

    public void setImplementationMode(h mode) {
        implementationMode = mode;
    }

    public void setScaleType(i type) {
        scaleType = type;
    }

    public FrameAnalyzer getSurfaceProvider() {
        return surfaceProvider;
    }
}
