// Stand-in for androidx.core.util.Consumer: one method.
package androidx.core.util;

public interface Consumer {
    void accept(Object value);
}
