// Stand-in for the Kotlin runtime's Intrinsics checks: only the three DrawPostponer calls.
package runtime;

import java.util.Objects;

public final class Checks {
    public static void requireParamNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void requireValueNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
