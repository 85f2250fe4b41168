// Stand-in for androidx.lifecycle Lifecycle.State as the minified code names it (o_2): same constants, same order.
package androidx.lifecycle;

public enum o_2 {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
