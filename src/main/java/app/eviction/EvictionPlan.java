/*
 * Immutable result of eviction planning; feasible and bytes are taken as given, and nothing here
 * checks them against the ids.
 */
package app.eviction;

import java.util.List;

/**
 * The clip ids to delete, whether deleting them frees enough, and how many bytes they free.
 */
public final class EvictionPlan extends b1.h {
    public final List<Long> ids;
    public final boolean feasible;
    public final long bytes;

    public EvictionPlan(List<Long> ids, boolean feasible, long bytes) {
        this.ids = ids;
        this.feasible = feasible;
        this.bytes = bytes;
    }
}
