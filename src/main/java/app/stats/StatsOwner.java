/*
 * target is final, so the held object never changes after construction.
 */
package app.stats;

/**
 * Holds the recording service for the periodic storage check (TaskRunnable 28 and the
 * DispatchRunnable 15 it posts).
 */
public class StatsOwner {
    public final Object target;

    public StatsOwner(Object target) {
        this.target = target;
    }
}
