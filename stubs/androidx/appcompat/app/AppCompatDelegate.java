// Stand-in for androidx.appcompat AppCompatDelegate: the default night mode (-100 unspecified, 1 no, 2 yes), the
// lock and the weak references to the active delegates.
package androidx.appcompat.app;

public abstract class AppCompatDelegate {
    public static int sDefaultNightMode = -100;
    public static final Object sActivityDelegatesLock = new Object();
    public static final m1.g_2 sActivityDelegates = new m1.g_2();
}
