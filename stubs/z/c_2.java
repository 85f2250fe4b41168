// Stand-in for a minified AndroidX class (z.c_2): H (CallbackToFutureAdapter.getFuture), compile-only: nothing a job
// runs reaches H.
package z;

public abstract class c_2 {
    public static Object H(Object resolver) {
        return null;
    }
}
