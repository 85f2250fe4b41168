// Stand-in for a library indexed-item listener: compile-only.
package listeners;

public interface IndexedListener {
    void onItem(int index, Object value);
}
