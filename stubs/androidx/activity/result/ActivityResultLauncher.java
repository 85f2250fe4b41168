// Stand-in for androidx.activity.result ActivityResultLauncher as the registry returns it.
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContracts;

public final class ActivityResultLauncher {
    public final ActivityResultRegistry registry;
    public final String key;
    public final ActivityResultContracts contract;

    public ActivityResultLauncher(ActivityResultRegistry registry, String key, ActivityResultContracts contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public final void launch(Object input) {
        registry.launch(key, contract, input);
    }
}
