/*
 * Pairs a MediaFileInfo with an open ParcelFileDescriptor in final public fields, with value
 * equality, a matching hash and a labelled text form over both fields. Two handles are equal only
 * when both their info and their descriptor compare equal.
 */
package app.clips;

import android.os.ParcelFileDescriptor;

import java.util.Objects;

public final class MediaFileHandle extends b1.h {
    public final MediaFileInfo info;
    public final ParcelFileDescriptor descriptor;

    public MediaFileHandle(MediaFileInfo info, ParcelFileDescriptor descriptor) {
        this.info = info;
        this.descriptor = descriptor;
    }

    public final boolean equals(Object o) {
        if (o instanceof MediaFileHandle) {
            MediaFileHandle that = (MediaFileHandle) o;
            return Objects.equals(this.info, that.info) && Objects.equals(this.descriptor, that.descriptor);
        } else {
            return false;
        }
    }

    public final int hashCode() {
        int result = Objects.hashCode(this.info);
        // Mixes the two field hashes as 31 * hash(info) + hash(descriptor); a null field hashes to
        // 0, so a handle with both fields null hashes to 0.
        result = 31 * result + Objects.hashCode(this.descriptor);
        return result;
    }

    public final String toString() {
        Object[] values = new Object[]{this.info, this.descriptor};
        // labels for the values, in order
        String[] names;
        if ("a;b".length() == 0) {
            names = new String[0];
        } else {
            names = "a;b".split(";");
        }
        StringBuilder builder = new StringBuilder();
        builder.append(MediaFileHandle.class.getSimpleName()).append("[");
        int index = 0;
        int count = names.length;

        // With two labels, last is 1: index 0 writes "a=<info>, " and index 1 writes
        // "b=<descriptor>" with no separator, giving MediaFileHandle[a=..., b=...].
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
