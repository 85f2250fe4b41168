// Stand-in for AppCompatActivity's SavedStateProvider for "androidx:appcompat" (minified c3.a_2): compile-only.
package c3;

public final class a_2 {
    public final Object activity;

    public a_2(Object activity) {
        this.activity = activity;
    }
}
