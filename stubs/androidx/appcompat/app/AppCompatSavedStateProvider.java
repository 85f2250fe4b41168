// Stand-in for AppCompatActivity's SavedStateProvider for "androidx:appcompat": compile-only.
package androidx.appcompat.app;

public final class AppCompatSavedStateProvider {
    public final Object activity;

    public AppCompatSavedStateProvider(Object activity) {
        this.activity = activity;
    }
}
