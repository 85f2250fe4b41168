/*
 * Plain public fields with no synchronization; both stay 0 until first written.
 */
package sensing;

/**
 * Impact detection state: elapsed-realtime ms of the last trigger and of the pending first peak.
 */
public final class ShakeState {
    public long lastTriggerTime;
    public long peakTime;
}
