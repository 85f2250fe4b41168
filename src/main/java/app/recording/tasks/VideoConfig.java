/*
 * Immutable holder of nine values, with equality, hashing and string form covering all nine.
 * FieldSelector reads hasAudio and name from it, and DoubleExtractor reads aspectRatio.
 */
package app.recording.tasks;

import android.util.Size;

import java.util.List;
import java.util.Objects;

public final class VideoConfig extends b1.h {
    public final String name;
    public final String uri;
    public final String category;
    public final String folder;
    public final boolean hasAudio;
    public final double aspectRatio;
    public final float frameRate;
    public final Size resolution;
    public final List options;

    public VideoConfig(String name, String uri, String category, String folder, boolean hasAudio,
                double aspectRatio, float frameRate, Size resolution, List options) {
        this.name = name;
        this.uri = uri;
        this.category = category;
        this.folder = folder;
        this.hasAudio = hasAudio;
        this.aspectRatio = aspectRatio;
        this.frameRate = frameRate;
        this.resolution = resolution;
        this.options = options;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof VideoConfig)) return false;
        VideoConfig other = (VideoConfig) o;
        // The primitives are compared first with ==, so a NaN aspectRatio makes a config unequal
        // even to itself. Reference fields may be null on either side.
        return hasAudio == other.hasAudio
            && frameRate == other.frameRate
            && aspectRatio == other.aspectRatio
            && Objects.equals(name, other.name)
            && Objects.equals(uri, other.uri)
            && Objects.equals(category, other.category)
            && Objects.equals(folder, other.folder)
            && Objects.equals(resolution, other.resolution)
            && Objects.equals(options, other.options);
    }

    @Override
    public final int hashCode() {
        // Combines the same nine fields as equals with the multiply-by-31 scheme, and each null
        // reference contributes 0.
        int result = Boolean.hashCode(hasAudio);
        result = 31 * result + Float.hashCode(frameRate);
        result = 31 * result + Double.hashCode(aspectRatio);
        result = 31 * result + Objects.hashCode(name);
        result = 31 * result + Objects.hashCode(uri);
        result = 31 * result + Objects.hashCode(category);
        result = 31 * result + Objects.hashCode(folder);
        result = 31 * result + Objects.hashCode(resolution);
        result = 31 * result + Objects.hashCode(options);
        return result;
    }

    @Override
    public final String toString() {
        // Labels a to i are matched to the values array by position.
        String[] fields = "a;b;c;d;e;f;g;h;i".length() == 0
            ? new String[0]
            : "a;b;c;d;e;f;g;h;i".split(";");
        Object[] values = {name, uri, category, folder, hasAudio, aspectRatio, frameRate, resolution, options};
        StringBuilder sb = new StringBuilder();
        sb.append(VideoConfig.class.getSimpleName()).append("[");
        for (int i = 0; i < fields.length; ++i) {
            sb.append(fields[i]).append("=").append(values[i]);
            // No separator follows the last label, giving for example VideoConfig[a=…, b=null, …,
            // i=[]].
            if (i != fields.length - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
}
