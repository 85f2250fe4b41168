// Stand-in for AppCompatActivity's OnContextAvailableListener (minified g.g_2): when the activity's context is
// available (start of onCreate) it runs the AppCompat delegate's onCreate.
package g;

public final class g_2 {
    public final h activity;

    public g_2(h activity) {
        this.activity = activity;
    }

    public final void a() {
        activity.delegate.onCreate();
    }
}
