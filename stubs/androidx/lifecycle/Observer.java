// Stand-in for androidx.lifecycle.Observer: one method, called with each new value.
package androidx.lifecycle;

public interface Observer {
    void onChanged(Object value);
}
