// Stand-in for androidx.core.util.Consumer (minified h2.a_2): one method.
package h2;

public interface a_2 {
    void accept(Object value);
}
