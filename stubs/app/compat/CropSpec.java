// Stand-in for CameraX ResolutionInfo (rotation, crop rect, resolution), compared by value.
package app.compat;

import android.graphics.Rect;
import android.util.Size;

import java.util.Objects;

public final class CropSpec {
    public final int rotation;
    public final Size size;
    public final Rect cropRect;

    public CropSpec(int rotation, Rect cropRect, Size size) {
        this.size = size;
        this.rotation = rotation;
        this.cropRect = cropRect;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CropSpec other && rotation == other.rotation && cropRect.equals(other.cropRect)
                && Objects.equals(size, other.size);
    }

    @Override
    public int hashCode() {
        return Objects.hash(rotation, cropRect, size);
    }

    @Override
    public String toString() {
        return "ResolutionInfo{resolution=" + size + ", cropRect=" + cropRect + ", rotation=" + rotation + "}";
    }
}
