/*
 * Immutable input record for eviction planning: every field is final and set once in the
 * constructor, so a plan computed from a list of these cannot see later changes to one clip.
 */
package app.eviction;

/**
 * One clip as the eviction plan sees it: size, whether it is emergency (locked) or still being
 * written (pinned), and when it was closed.
 */
public final class ClipUsage extends b1.h {
    public final long id;
    public final long bytes;
    public final boolean locked;
    public final boolean pinned;
    public final long timestamp;

    public ClipUsage(long id, long bytes, boolean locked, boolean pinned, long timestamp) {
        this.id = id;
        this.bytes = bytes;
        this.locked = locked;
        this.pinned = pinned;
        this.timestamp = timestamp;
    }
}
