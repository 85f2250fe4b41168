// Stand-in for the minified Kotlin collection helpers (s4.i): compile-only.
package s4;

public final class i {
    public static String o0(Iterable items, Object separator, Object prefix, int mask) {
        return String.valueOf(items);
    }
}
