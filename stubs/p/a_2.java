// Stand-in for androidx.arch.core.util.Function (minified p.a_2): one method.
package p;

public interface a_2 {
    Object apply_2(Object input);
}
