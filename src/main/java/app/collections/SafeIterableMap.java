/*
 * A map kept as a doubly linked list of LinkedEntry nodes, with head, tail and size tracked by
 * hand. Each iterator it hands out is registered in a weak map, so remove can notify live
 * iterators before an entry is unlinked. Equality and string form follow list order.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap implements Iterable {
    public LinkedEntry head;
    /**
     * Weak keys let iterators that are no longer referenced drop out of the registry without being
     * unregistered.
     */
    public final WeakHashMap listeners = new WeakHashMap();
    public int size = 0;

    public LinkedEntry tail;

    public LinkedEntry find(Object k) {
        LinkedEntry current = this.head;
        // Walks the list from the head, so lookup is O(n). Stored keys must be non-null.
        while (current != null && !current.key.equals(k)) {
            current = current.next;
        }
        return current;
    }

    public Object remove(Object k) {
        LinkedEntry toRemove = find(k);
        if (toRemove == null) {
            return null;
        }
        // Each registered listener is notified while the entry still has its previous and next
        // links.
        this.size--;

        // Notify live iterators before the entry is unlinked.
        if (!this.listeners.isEmpty()) {
            Iterator it = this.listeners.keySet().iterator();
            while (it.hasNext()) {
                ((ModificationListener) it.next()).onEntryRemoved(toRemove);
            }
        }

        LinkedEntry prev = toRemove.previous;
        if (prev != null) {
            prev.next = toRemove.next;
        } else {
            // When the removed entry was the head, head moves to its successor. The tail is
            // updated in the same way below.
            this.head = toRemove.next;
        }

        LinkedEntry next = toRemove.next;
        if (next != null) {
            next.previous = prev;
        } else {
            this.tail = prev;
        }
        // Cleared links mean a detached entry no longer points into the list.
        toRemove.next = null;
        toRemove.previous = null;

        return toRemove.value;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap that = (SafeIterableMap) obj;
        // A size mismatch returns false at once. Otherwise the entries are compared pairwise in
        // list order, so the same pairs in a different order are not equal.
        if (this.size != that.size) {
            return false;
        }

        Iterator thisIt = this.iterator();
        Iterator thatIt = that.iterator();

        while (true) {
            EntryIterator thisEi = (EntryIterator) thisIt;
            EntryIterator thatEi = (EntryIterator) thatIt;
            if (!thisEi.hasNext() || !thatEi.hasNext()) {
                break;
            }
            Map.Entry thisEntry = (Map.Entry) thisEi.next();
            Object thatEntry = thatEi.next();
            if ((thisEntry == null && thatEntry != null) ||
                (thisEntry != null && !thisEntry.equals(thatEntry))) {
                return false;
            }
        }

        // True only when both iterators ran out together.
        return !((EntryIterator) thisIt).hasNext() && !((EntryIterator) thatIt).hasNext();
    }

    public final int hashCode() {
        Iterator it = iterator();
        int hash = 0;
        while (true) {
            it = (EntryIterator) it;
            if (!((EntryIterator) it).hasNext()) {
                return hash;
            }
            // Summing the entry hashes gives the same result in any order. For example, entry
            // hashes 3 and 5 give 8.
            hash += ((Map.Entry) ((EntryIterator) it).next()).hashCode();
        }
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        EntryIterator itr = new EntryIterator(this.head, this.tail, 0);
        // Each call to iterator, including the ones made by equals, hashCode and toString,
        // registers the new iterator for removal notices.
        this.listeners.put(itr, false);

        return itr;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator it = iterator();
        while (true) {
            EntryIterator it2 = (EntryIterator) it;
            if (!it2.hasNext()) {
                sb.append("]");
                return sb.toString();
            }
            sb.append(((Map.Entry) it2.next()).toString());
            // A separator is written only between entries, so two entries give output such as
            // [a=1, b=2].
            if (((EntryIterator) it).hasNext()) {
                sb.append(", ");
            }
        }
    }
}
