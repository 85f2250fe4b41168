// Stand-in for CameraX OptionsBundle: an immutable copy of the options a use case is built from.
package cameracore;

import java.util.LinkedHashMap;

public final class OptionsBundle {
    private final LinkedHashMap<ConfigOption, Object> options;

    private OptionsBundle(LinkedHashMap<ConfigOption, Object> options) {
        this.options = options;
    }

    public static OptionsBundle from(MutableOptions mutable) {
        return new OptionsBundle(new LinkedHashMap<>(mutable.options));
    }

    public Object get(ConfigOption option) {
        return options.get(option);
    }
}
