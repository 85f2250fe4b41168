// Stand-in for ArraySet's element iterator (minified m1.b_2); iterates a snapshot of the set.
package m1;

import java.util.ArrayList;
import java.util.Iterator;

public final class b_2 implements Iterator<Object> {
    private final Iterator<Object> items;

    public b_2(g_2 set) {
        // Iterates a copy, so remove() throws, unlike ArraySet's iterator.
        this.items = new ArrayList<>(set).iterator();
    }

    @Override
    public boolean hasNext() {
        return items.hasNext();
    }

    @Override
    public Object next() {
        return items.next();
    }
}
