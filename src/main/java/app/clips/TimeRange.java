/*
 * Holds a start, end, length and integer type as final public fields, compared and hashed over all
 * four and printed with single-letter labels. The constructor takes start, end, length, type in
 * that order, and length is stored as passed rather than derived from start and end.
 */
package app.clips;

public final class TimeRange extends b1.h {
    public final long length;
    public final int type;
    public final long start;
    public final long end;

    public TimeRange(long start, long end, long length, int type) {
        this.start = start;
        this.end = end;
        this.length = length;
        this.type = type;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof TimeRange) {
            TimeRange that = (TimeRange) o;
            return this.type == that.type
                    && this.start == that.start
                    && this.end == that.end
                    && this.length == that.length;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same four fields equals compares, so equal ranges always hash alike.
        int result = Integer.hashCode(this.type);
        result = 31 * result + Long.hashCode(this.start);
        result = 31 * result + Long.hashCode(this.end);
        result = 31 * result + Long.hashCode(this.length);
        return result;
    }

    @Override
    public final String toString() {
        // Labels follow this array: a=start, b=end, c=length, d=type; for example start 0, end 10,
        // length 10, type 1 prints TimeRange[a=0, b=10, c=10, d=1].
        Object[] values = new Object[]{this.start, this.end, this.length, this.type};
        // labels for the values, in order
        String[] names;
        if ("a;b;c;d".length() == 0) {
            names = new String[0];
        } else {
            names = "a;b;c;d".split(";");
        }
        StringBuilder builder = new StringBuilder();
        builder.append(TimeRange.class.getSimpleName()).append("[");
        int index = 0;
        int last;
        for (last = names.length - 1; index < names.length; ++index) {
            builder.append(names[index]).append("=").append(values[index]);
            if (index != last) {
                builder.append(", ");
            }
        }

        builder.append("]");
        return builder.toString();
    }
}
