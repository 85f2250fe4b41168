// Stand-in for a minified AndroidX class R8 merged for several roles (z.c_2): the base of the
// WindowInsetsControllerCompat impls that MainActivity drives (e0 = swipe-to-show bar behaviour, c0/b0 = light
// status/navigation bar appearance, f0 = hide the given compat types), and H (CallbackToFutureAdapter.getFuture),
// compile-only: nothing a job runs reaches H.
package z;

public abstract class c_2 {
    public abstract void e0();

    public abstract void c0(boolean light);

    public abstract void b0(boolean light);

    public abstract void f0(int types);

    public static Object H(Object resolver) {
        return null;
    }
}
