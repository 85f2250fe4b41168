/*
 * Key function for comparators: mode 0 must receive a ClipUsage and every other mode a Size, and a
 * wrong type fails with ClassCastException.
 */
package storage;

import android.util.Size;

import app.eviction.ClipUsage;

import java.util.function.ToLongFunction;

// mode 0 取 ClipUsage 的 timestamp（旧的在前）；其余取尺寸面积。
public final class LongKeyExtractor implements ToLongFunction {
    public final int mode;

    public LongKeyExtractor(int mode) {
        this.mode = mode;
    }

    @Override
    public final long applyAsLong(Object obj) {
        switch (this.mode) {
            case 0:
                return ((ClipUsage) obj).timestamp;
            default:
                // For example, 50000 by 50000 gives 2,500,000,000, which is beyond
                // Integer.MAX_VALUE, so int multiplication would wrap to a negative key.
                Size size = (Size) obj;
                // Long arithmetic, so large sensors cannot overflow the area.
                return (long) size.getWidth() * size.getHeight();
        }
    }
}
