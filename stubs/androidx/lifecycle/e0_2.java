// Stand-in for androidx.lifecycle.Observer (minified e0_2): one method, called with each new value.
package androidx.lifecycle;

public interface e0_2 {
    void a(Object value);
}
