/*
 * A sorted copy is returned, so the caller's list keeps its order. List.sort on an ArrayList is
 * stable, so sizes equal on both keys stay in input order.
 */
package scaling;

import android.util.Size;

import app.recording.tasks.DoubleExtractor;
import app.recording.tasks.WidthExtractor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import resolution.ResolutionFilter;

/**
 * Kind 11 is the resolution filter for 1:1 video: the sizes closest to square come first, the
 * widest first among equals.
 */
public final class ScalingHint implements ResolutionFilter {
    public final int kind;

    public ScalingHint(int kind) {
        this.kind = kind;
    }

    @Override
    public final List filter(List sizes, int rotationDegrees) {
        ArrayList<Size> sorted = new ArrayList<>(sizes);
        // Only the width comparator is reversed, so among equal first keys a width of 1920 comes
        // before 1280.
        sorted.sort(Comparator.comparingDouble(new DoubleExtractor(1))
                .thenComparing(Comparator.comparingInt(new WidthExtractor()).reversed()));
        return sorted;
    }
}
