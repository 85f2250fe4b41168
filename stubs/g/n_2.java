// Stand-in for androidx.appcompat AppCompatDelegate (minified g.n_2): P = default night mode (-100 unspecified,
// 1 no, 2 yes), V = lock, U = weak references to the active delegates.
package g;

public abstract class n_2 {
    public static int P = -100;
    public static final Object V = new Object();
    public static final m1.g_2 U = new m1.g_2();
}
