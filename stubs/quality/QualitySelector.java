// Stand-in for CameraX QualitySelector: the wanted qualities and the fallback.
package quality;

import java.util.List;

import video.FallbackStrategy;
import video.QualityLevel;

public class QualitySelector extends s2.t_2 {
    public final List qualities;
    public final FallbackStrategy fallback;

    public QualitySelector(List qualities, FallbackStrategy fallback) {
        this.qualities = qualities;
        this.fallback = fallback;
    }

    // The frame height the first wanted quality records at.
    public int height() {
        return ((QualityLevel) qualities.get(0)).height;
    }
}
