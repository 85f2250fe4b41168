// Stand-in for CameraX MutableOptionsBundle: options being set on a use case builder.
package cameracore;

import java.util.LinkedHashMap;

public class MutableOptions {
    public final LinkedHashMap<ConfigOption, Object> options = new LinkedHashMap<>();

    public void insertOption(ConfigOption option, Object value) {
        options.put(option, value);
    }
}
