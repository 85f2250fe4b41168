/*
 * A key and value pair that forms a node of the doubly linked list in SafeIterableMap. Equality
 * and hashing follow the Map.Entry rules, and the value cannot be replaced.
 */
package app.collections;

import java.util.Map;

public final class LinkedEntry implements Map.Entry {
    public final Object key;
    public LinkedEntry next;
    public LinkedEntry previous;
    public final Object value;
    public LinkedEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LinkedEntry)) {
            return false;
        }
        LinkedEntry other = (LinkedEntry) o;
        // Both key and value must be non-null, since equals is called on them directly.
        return this.key.equals(other.key) && this.value.equals(other.value);
    }
    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.key;
    }
    @Override // java.util.Map.Entry
    public final Object getValue() {
        return this.value;
    }
    public final int hashCode() {
        // XOR of the key and value hashes, as the Map.Entry contract defines it.
        return this.key.hashCode() ^ this.value.hashCode();
    }
    @Override // java.util.Map.Entry
    public final Object setValue(Object v) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
