/*
 * Returns the width of a Size, and any other argument type throws ClassCastException.
 */
package app.recording.tasks;

import android.util.Size;

import java.util.function.ToIntFunction;

public final class WidthExtractor implements ToIntFunction {
    @Override
    public final int applyAsInt(Object obj) {
        return ((Size) obj).getWidth();
    }
}
