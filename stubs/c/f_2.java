// Stand-in for androidx.activity.result ActivityResultLauncher as the registry returns it (minified c.f_2):
// L(input) = launch.
package c;

public final class f_2 {
    public final a.n_2 registry;
    public final String key;
    public final d.b_2 contract;

    public f_2(a.n_2 registry, String key, d.b_2 contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public final void L(Object input) {
        registry.launch(key, contract, input);
    }
}
