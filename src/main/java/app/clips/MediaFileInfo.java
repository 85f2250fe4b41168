/*
 * Holds the descriptive fields of one media item (id, uri, name, added date, duration, size, audio
 * and video flags, position) as final public values, compared field by field, hashed over the same
 * fields and printed with single-letter labels. The constructor takes its arguments in a different
 * order from the field declarations, so callers must pass hasAudio and isVideo after size and
 * before position.
 */
package app.clips;

import android.net.Uri;

import java.util.Objects;

public final class MediaFileInfo extends b1.h {
    public final boolean hasAudio;
    public final boolean isVideo;
    public final long id;
    public final Uri uri;
    public final String name;
    public final long dateAdded;
    public final long duration;
    public final long size;
    public final long position;

    /**
     * Arguments are stored as given with no validation, so a null uri or name is kept and handled
     * by the null-tolerant Objects calls in equals and hashCode.
     */
    public MediaFileInfo(
            long id,
            Uri uri,
            String name,
            long dateAdded,
            long duration,
            long size,
            boolean hasAudio,
            boolean isVideo,
            long position) {
        this.id = id;
        this.uri = uri;
        this.name = name;
        this.dateAdded = dateAdded;
        this.duration = duration;
        this.size = size;
        this.hasAudio = hasAudio;
        this.isVideo = isVideo;
        this.position = position;
    }

    public final boolean equals(Object o) {
        if (o instanceof MediaFileInfo) {
            MediaFileInfo that = (MediaFileInfo) o;
            return this.hasAudio == that.hasAudio
                    && this.isVideo == that.isVideo
                    && this.id == that.id
                    && Objects.equals(this.uri, that.uri)
                    && Objects.equals(this.name, that.name)
                    && this.dateAdded == that.dateAdded
                    && this.duration == that.duration
                    && this.size == that.size
                    && this.position == that.position;
        }
        return false;
    }

    /**
     * Hashes the same nine fields that equals compares, only in a different order, so equal
     * objects always get equal hashes; the order affects only the resulting number.
     */
    public final int hashCode() {
        int result = Boolean.hashCode(this.hasAudio);
        result = 31 * result + Boolean.hashCode(this.isVideo);
        result = 31 * result + Long.hashCode(this.id);
        result = 31 * result + Long.hashCode(this.dateAdded);
        result = 31 * result + Long.hashCode(this.duration);
        result = 31 * result + Long.hashCode(this.size);
        result = 31 * result + Long.hashCode(this.position);
        result = 31 * result + Objects.hashCode(uri);
        result = 31 * result + Objects.hashCode(name);
        return result;
    }

    public final String toString() {
        // Values are listed in constructor order, so the split labels map a=id, b=uri, c=name,
        // d=dateAdded, e=duration, f=size, g=hasAudio, h=isVideo, i=position; adding a field means
        // extending both this array and the label string together.
        Object[] values = new Object[]{this.id, this.uri, this.name, this.dateAdded, this.duration, this.size, this.hasAudio, this.isVideo, this.position};
        // labels for the values, in order
        String[] names;
        if ("a;b;c;d;e;f;g;h;i".length() == 0) {
            names = new String[0];
        } else {
            names = "a;b;c;d;e;f;g;h;i".split(";");
        }
        StringBuilder builder = new StringBuilder();
        builder.append(MediaFileInfo.class.getSimpleName()).append("[");
        int index = 0;
        int count = names.length;

        for (int last = count - 1; index < count; ++index) {
            String label = names[index];
            builder.append(label).append("=").append(values[index]);
            if (index != last) {
                builder.append(", ");
            }
        }

        builder.append("]");
        return builder.toString();
    }
}
