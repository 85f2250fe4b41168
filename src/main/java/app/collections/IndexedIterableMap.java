/*
 * Replaces the linear search of SafeIterableMap with a HashMap lookup, keeping the index in step
 * on removal.
 */
package app.collections;

import java.util.HashMap;

public final class IndexedIterableMap extends SafeIterableMap {
    public final HashMap index = new HashMap();
    @Override // app.collections.SafeIterableMap
    public final LinkedEntry find(Object k) {
        // Only keys present in index are found.
        return (LinkedEntry) this.index.get(k);
    }
    @Override // app.collections.SafeIterableMap
    public final Object remove(Object k) {
        // super.remove locates the entry through this find, so the key must stay in index until
        // the unlinking is done.
        Object o = super.remove(k);
        this.index.remove(k);
        return o;
    }
}
