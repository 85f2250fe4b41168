// Stand-in for CameraX ResolutionSelector: picks a stream size from a camera's sizes by aspect
// ratio (then the filter, if it is a ResolutionFilter), largest first, no taller than maxHeight.
package resolution;

import android.util.Size;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ResolutionSelector {
    public final AspectRatioStrategy aspectRatioStrategy;
    public final ResolutionStrategy resolutionStrategy;
    public final Object filter;
    public final int mode;

    public ResolutionSelector(AspectRatioStrategy aspectRatioStrategy, ResolutionStrategy resolutionStrategy,
            Object filter, int mode) {
        this.aspectRatioStrategy = aspectRatioStrategy;
        this.resolutionStrategy = resolutionStrategy;
        this.filter = filter;
        this.mode = mode;
    }

    public Size select(List<Size> sizes, int maxHeight, int rotationDegrees) {
        double target = aspectRatioStrategy.ratio == 0 ? 4.0 / 3.0 : 16.0 / 9.0;
        List candidates = new ArrayList<>();
        for (Size size : sizes) {
            if (Math.abs((double) size.getWidth() / size.getHeight() - target) < 0.01) {
                candidates.add(size);
            }
        }
        if (candidates.isEmpty()) {
            candidates.addAll(sizes);
        }
        candidates.sort(Comparator.comparingLong((Size s) -> (long) s.getWidth() * s.getHeight()).reversed());
        if (filter instanceof ResolutionFilter) {
            candidates = ((ResolutionFilter) filter).filter(candidates, rotationDegrees);
        }
        for (Object size : candidates) {
            if (((Size) size).getHeight() <= maxHeight) {
                return (Size) size;
            }
        }
        return candidates.isEmpty() ? null : (Size) candidates.get(candidates.size() - 1);
    }
}
