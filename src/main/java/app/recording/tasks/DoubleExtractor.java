/*
 * Maps an object to a double. Mode 0 reads a VideoConfig's aspectRatio, and any other mode
 * measures how far a Size is from square.
 */
package app.recording.tasks;

import android.util.Size;

import java.util.function.ToDoubleFunction;

// mode 0 取 VideoConfig 的 aspectRatio；其余取尺寸宽高比与 1 的偏差。
public final class DoubleExtractor implements ToDoubleFunction {
    public final int mode;

    public DoubleExtractor(int i) {
        this.mode = i;
    }

    @Override
    public final double applyAsDouble(Object obj) {
        switch (this.mode) {
            case 0:
                VideoConfig config = (VideoConfig) obj;
                return config.aspectRatio;
            default:
                Size size = (Size) obj;
                // Height is floored at 1 to avoid dividing by zero. For example, 1920x1080 gives
                // about 0.778, and 640x0 gives 639.
                return Math.abs((((double) size.getWidth()) / ((double) Math.max(1, size.getHeight()))) - 1.0d);
        }
    }
}
